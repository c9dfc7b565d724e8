/*
 * Browse component: a navigation item posts the change-grid form to the background frame, whose response
 * (background.js) redraws the grid area; a click on the label of an object that can be browsed into opens it.
 */
function asiBrowseChangeGrid(link, navItem) {
  var browse = link.closest('.asiBrowse');
  var links = browse.querySelectorAll('.asiBrowseNav a');
  for (var i = 0; i < links.length; i++) {
    links[i].className = links[i] == link ? 'selected' : '';
  }
  browse.querySelector('.asiBrowseBreadcrumbs').innerHTML = '';
  var form = browse.querySelector('form.asiBrowseChange');
  form.rootNavigationItem.value = navItem;
  form.submit();
  return false;
}

function asiBrowseOpen(event) {
  var label = event.target.closest('label.pickerEntry');
  var row = label && label.closest('tr[descriptor]');
  if (!row) {
    return;
  }
  // the row descriptor is a script object: {type:..,id:'..',objectType:'..'}
  var d = new Function('return ' + row.getAttribute('descriptor'))();
  var types = ' ' + row.closest('.asiBrowse').getAttribute('data-drilldown') + ' ';
  if (types.indexOf(' ' + d.objectType + ' ') >= 0) {
    window.location.search = '?rootNodeType=' + encodeURIComponent(d.objectType) + '&rootNodeId=' + encodeURIComponent(d.id);
  }
}
