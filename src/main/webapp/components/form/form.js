/*
 * Client script of the asi form tags: Enter submits through the form's first submit button (formListener),
 * required fields are checked before a submit (standardValidate), help boxes show on the question mark
 * (showHelpbox, hideHelpbox) and a wizard shows one step at a time (Wizard).
 */

function formListener(event) {
  var e = event || window.event;
  var el = e.target || e.srcElement;
  if ((e.keyCode || e.which) != 13 || !el.form || el.tagName == 'TEXTAREA' || el.type == 'submit' || el.type == 'button') {
    return true;
  }
  var buttons = el.form.getElementsByTagName('input');
  for (var i = 0; i < buttons.length; i++) {
    if (buttons[i].type == 'submit' && !buttons[i].disabled && !/\bcancel\b/.test(buttons[i].className)) {
      buttons[i].click();
      break;
    }
  }
  if (e.preventDefault) {
    e.preventDefault();
  }
  return false;
}

function standardValidate(form) {
  return validateFields(form);
}

/* Checks the required fields inside el; shows each one's message beside it. True when all are filled in. */
function validateFields(el) {
  var valid = true;
  var fields = el.getElementsByTagName('*');
  for (var i = 0; i < fields.length; i++) {
    var f = fields[i];
    if (!/\brequired\b/.test(f.className) || !f.name) {
      continue;
    }
    var filled = false;
    if (f.type == 'radio' || f.type == 'checkbox') {
      var group = f.form.elements[f.name];
      group = group.length ? group : [group];
      for (var j = 0; j < group.length; j++) {
        filled = filled || group[j].checked;
      }
    } else {
      filled = f.value.replace(/^\s+|\s+$/g, '') != '';
    }
    showFieldError(f, filled ? '' : f.getAttribute('requiredMessage'));
    valid = valid && filled;
  }
  return valid;
}

function showFieldError(field, message) {
  var fieldset = field.parentNode;
  while (fieldset && fieldset.tagName != 'FIELDSET') {
    fieldset = fieldset.parentNode;
  }
  if (!fieldset) {
    return;
  }
  var spans = fieldset.getElementsByTagName('span');
  for (var i = 0; i < spans.length; i++) {
    if (/\berrorMessage\b/.test(spans[i].className)) {
      spans[i].innerHTML = '';
      spans[i].appendChild(document.createTextNode(message || ''));
    }
  }
  fieldset.className = fieldset.className.replace(/\s*\berror\b/g, '') + (message ? ' error' : '');
}

function showHelpbox(img) {
  img.previousSibling.style.display = 'block';
}

function hideHelpbox(img) {
  img.previousSibling.style.display = 'none';
}

/* The wizard of that id: its steps are the spans marked isWizardStep, shown one at a time. */
function Wizard(id) {
  this.id = id;
  this.root = document.getElementById(id);
  this.steps = [];
  var spans = this.root.getElementsByTagName('span');
  for (var i = 0; i < spans.length; i++) {
    if (spans[i].getAttribute('isWizardStep') == 'true') {
      this.steps.push(spans[i]);
    }
  }
  this.markers = this.root.getElementsByTagName('ol')[0].getElementsByTagName('li');
  this.current = 0;
  this.show(0);
}

Wizard.prototype.show = function(index) {
  for (var i = 0; i < this.steps.length; i++) {
    this.steps[i].style.display = (i == index) ? '' : 'none';
    if (this.markers[i]) {
      this.markers[i].className = (i == index) ? 'current' : (i < index ? 'done' : '');
    }
  }
  var step = this.steps[index];
  document.getElementById(this.id + '_stepTitle').innerHTML = '';
  document.getElementById(this.id + '_stepTitle').appendChild(document.createTextNode(step.getAttribute('title') || ''));
  document.getElementById(this.id + '_instructions').innerHTML = '';
  document.getElementById(this.id + '_instructions').appendChild(document.createTextNode(step.getAttribute('instructions') || ''));
  this.current = index;
};

/* Runs the step's handler (onsubmit or onback, false stops) and, going forward, checks its required fields. */
Wizard.prototype.leave = function(handler, forward) {
  var step = this.steps[this.current];
  var code = step.getAttribute(handler);
  if (code && new Function(code).call(step) === false) {
    return false;
  }
  return !forward || validateFields(step);
};

Wizard.prototype.nextStep = function() {
  if (!this.leave('onsubmit', true)) {
    return;
  }
  if (this.current < this.steps.length - 1) {
    this.show(this.current + 1);
    return;
  }
  var form = this.root.parentNode;
  while (form && form.tagName != 'FORM') {
    form = form.parentNode;
  }
  if (form) {
    form.submit();
  }
};

Wizard.prototype.prevStep = function() {
  if (this.current > 0 && this.leave('onback', false)) {
    this.show(this.current - 1);
  }
};

Wizard.prototype.jump = function(index) {
  while (this.current < index) {
    if (!this.leave('onsubmit', true)) {
      return;
    }
    this.show(this.current + 1);
  }
  if (index < this.current) {
    this.show(index);
  }
};

Wizard.prototype.cancel = function() {
};
