/*
 * Background requests: backgroundAction(url) fetches a url without leaving the page; the response (decorated by
 * /components/common/background.jsp) names the element of this page its HTML replaces. Responses loaded in the
 * hidden fProcess frame (links and forms with the background decorator) come back through backgroundDone too.
 */
var asiContextPath = (function () {
  var scripts = document.getElementsByTagName('script');
  var src = scripts[scripts.length - 1].getAttribute('src') || '';
  return src.substring(0, src.indexOf('/components/common/background.js'));
})();

function backgroundAction(url) {
  if (url.charAt(0) == '/' && url.indexOf(asiContextPath + '/') != 0) {
    url = asiContextPath + url;
  }
  var request = new XMLHttpRequest();
  request.open('GET', url, true);
  request.onreadystatechange = function () {
    if (request.readyState == 4 && request.status == 200) {
      backgroundDone(new DOMParser().parseFromString(request.responseText, 'text/html'));
    }
  };
  request.send(null);
  return false;
}

function backgroundDone(doc) {
  var response = doc.getElementById('asiBackground');
  if (!response || response.getAttribute('data-replace') == 'false') {
    return;
  }
  var target = document.getElementById(response.getAttribute('data-target'));
  if (!target) {
    return;
  }
  // a response that draws the target element again gives its contents
  var redrawn = response.querySelector('[id="' + target.id + '"]');
  target.innerHTML = (redrawn || response).innerHTML;
  var scripts = target.getElementsByTagName('script');
  for (var i = 0; i < scripts.length; i++) {
    if (!scripts[i].src) {
      window.eval(scripts[i].text);
    }
  }
}

window.addEventListener('load', function () {
  if (document.getElementsByName('fProcess').length == 0) {
    var frame = document.createElement('iframe');
    frame.name = 'fProcess';
    frame.style.display = 'none';
    document.body.appendChild(frame);
  }
});
