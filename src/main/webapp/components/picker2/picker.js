/*
 * Client script of the picker dialogs (picker2 and picker3). A page opens a dialog with asiPicker.open(button):
 * the button names the dialog's URL (data-url) and the field that takes the choice (data-field). In the dialog
 * (the element of class asiPicker, id = pickerId) tabs switch with showTab; grid rows drill into the next grid
 * (drill), a browse tab switches its navigation item (navigate), and choose copies the ticked rows (checkbox
 * value "type/id/label") into the field. The background requests go through backgroundAction (background.js).
 */
var asiPicker = {

  open: function (button) {
    var field = button.getAttribute('data-field');
    var request = new XMLHttpRequest();
    request.open('GET', button.getAttribute('data-url'), true);
    request.onreadystatechange = function () {
      if (request.readyState != 4 || request.status != 200) {
        return;
      }
      var dialog = document.getElementById('asiPickerDialog_' + field);
      if (!dialog) {
        dialog = document.createElement('div');
        dialog.id = 'asiPickerDialog_' + field;
        dialog.className = 'asiPickerDialog';
        document.body.appendChild(dialog);
      }
      dialog.setAttribute('data-field', field);
      dialog.innerHTML = request.responseText;
      dialog.style.display = 'block';
      var scripts = dialog.getElementsByTagName('script');
      for (var i = 0; i < scripts.length; i++) {
        if (!scripts[i].src) {
          window.eval(scripts[i].text);
        }
      }
    };
    request.send(null);
    return false;
  },

  /* The nearest enclosing element (el itself included) whose class names it. */
  up: function (el, className) {
    var re = new RegExp('\\b' + className + '\\b');
    while (el && !(el.className && re.test(el.className))) {
      el = el.parentNode;
    }
    return el;
  },

  showTab: function (link, index) {
    var picker = asiPicker.up(link, 'asiPicker');
    var tabs = picker.getElementsByTagName('div');
    for (var i = 0; i < tabs.length; i++) {
      if (/\basiPickerTab\b/.test(tabs[i].className) && tabs[i].parentNode == picker) {
        tabs[i].style.display = tabs[i].getAttribute('data-tab-index') == index ? 'block' : 'none';
      }
    }
    var items = asiPicker.up(link, 'asiPickerTabs').getElementsByTagName('li');
    for (var j = 0; j < items.length; j++) {
      items[j].className = j == index ? 'selected' : '';
    }
    return false;
  },

  /* The query string naming the picker, its template and the tab that holds el. */
  query: function (el) {
    var picker = asiPicker.up(el, 'asiPicker');
    return '?pickerId=' + encodeURIComponent(picker.id)
        + '&pickerType=' + encodeURIComponent(picker.getAttribute('data-picker-type'))
        + '&tabIndex=' + asiPicker.up(el, 'asiPickerTab').getAttribute('data-tab-index');
  },

  /*
   * Shows the next grid of the sequence for the row (nodeType, nodeId): in a grid panel the one after it, else
   * the first. In a hierarchy tab the grids belong to the tree node clicked, whose type the panel keeps.
   */
  drill: function (link, nodeType, nodeId) {
    var panel = asiPicker.up(link, 'asiPickerPanel');
    var gridIndex = 0;
    if (panel && panel.parentNode.id.indexOf('picker_grid_component_') == 0) {
      var holder = panel.parentNode.id.split('_');
      gridIndex = parseInt(holder[holder.length - 1], 10) + 1;
      if (asiPicker.up(link, 'asiPickerHierarchy')) {
        nodeType = panel.getAttribute('data-node-type');
      }
    }
    return backgroundAction('/components/picker2/gridToGrid.bg' + asiPicker.query(link) + '&gridIndex=' + gridIndex
        + '&nodeType=' + encodeURIComponent(nodeType) + '&nodeId=' + encodeURIComponent(nodeId)
        + '&actionFormName=asi_picker_form');
  },

  navigate: function (link, navItem) {
    return backgroundAction('/components/picker2/newPickerStartGrid.bg' + asiPicker.query(link)
        + '&navItem=' + navItem);
  },

  choose: function (button) {
    var dialog = asiPicker.up(button, 'asiPickerDialog');
    var boxes = dialog.getElementsByTagName('input');
    var ids = [], labels = [];
    for (var i = 0; i < boxes.length; i++) {
      if (boxes[i].name == 'cSearchResult' && boxes[i].checked) {
        var parts = boxes[i].value.split('/');
        ids.push(parts[1]);
        labels.push(parts.slice(2).join('/').replace(/\\,/g, ','));
      }
    }
    var field = dialog.getAttribute('data-field');
    var single = document.getElementById(field).getAttribute('data-single') == 'true';
    document.getElementById(field).value = single ? (ids[0] || '') : ids.join(',');
    var display = document.getElementById(field + '_display');
    if (display) {
      display.innerHTML = '';
      display.appendChild(document.createTextNode(single ? (labels[0] || '') : labels.join(', ')));
    }
    return asiPicker.close(button);
  },

  close: function (button) {
    asiPicker.up(button, 'asiPickerDialog').style.display = 'none';
    return false;
  }
};
