/* Date and time picker popups: open one for a text field, move between months, write the picked value back. */

function calOpen(fieldId, isDateTime) {
  var url = '/components/calendar/mcalendar.do?componentId=' + encodeURIComponent(fieldId)
    + (isDateTime ? '&type=datetime&isDateTime=true' : '&type=date')
    + '&strDate=' + encodeURIComponent(document.getElementById(fieldId).value)
    + '&nowTimestamp=' + new Date().getTime();
  window.open(url, 'calendar', 'width=300,height=320');
  return false;
}

function calValue(id) {
  return parseInt(document.getElementById(id).value, 10);
}

function calGet(url) {
  var x = new XMLHttpRequest();
  x.open('GET', url, false);
  x.send(null);
  return x.responseText;
}

function calShow(month, year) {
  var f = document.getElementById('calendar');
  var q = '?month=' + month + '&year=' + year + '&componentId=' + encodeURIComponent(f.componentId.value)
    + '&nowTimestamp=' + encodeURIComponent(f.nowTimestamp.value);
  document.getElementById('calMonthYear').innerHTML = calGet('monthYearSelect.do' + q);
  document.getElementById('calDays').innerHTML = calGet('graphicCalendar.do' + q);
  return false;
}

function calSelect() {
  return calShow(calValue('calMonth'), calValue('calYear'));
}

function calMove(delta) {
  var m = calValue('calMonth') + delta;
  return calShow((m + 12) % 12, calValue('calYear') + Math.floor(m / 12));
}

/* The server formats the picked day (and time) in the user's format. */
function calPick(day) {
  var m = calValue('calMonth'), y = calValue('calYear'), value;
  if (document.getElementById('calTime')) {
    var h = calValue('calHour') % 12 + 12 * calValue('calAmPm');
    value = calRpc('getDateTimeStringFromDate', [y, m, day, h, calValue('calMinute'), 0]);
  } else {
    value = calRpc('getDateStringsFromTimestamps', [[Date.UTC(y, m, day)]])[0];
  }
  window.opener.document.getElementById(document.getElementById('calendar').componentId.value).value = value;
  window.close();
  return false;
}

function calRpc(method, params) {
  var x = new XMLHttpRequest();
  x.open('POST', '/JSON-RPC', false);
  x.send(JSON.stringify({ id: 1, method: 'clientComponentAccess.' + method, params: params }));
  return JSON.parse(x.responseText).result;
}
