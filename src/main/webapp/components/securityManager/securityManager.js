/*
 * The permissions editor (components/securityManager/main.jsp). The grid draws one row per user or group, and an
 * All Users row, with a descriptor ({type:4,id:"jdoe",...,roles:[0,2]}) and disabled radios, one per role column.
 * init() lets each row's radios be chosen; save() puts the changed rows, the checked (removed) rows and the entry to
 * add into the form's "updates" as {"4":{"jdoe":["1"]},"5":{"10":[]},"27":{"all.users":["2"]}}.
 */
var asiSecurityManager = {

  rows: function (instanceId) {
    var all = document.getElementById(instanceId).getElementsByTagName('tr'), rows = [];
    for (var i = 0; i < all.length; i++) {
      if (all[i].getAttribute('descriptor')) {
        rows.push(all[i]);
      }
    }
    return rows;
  },

  inputs: function (row, type) {
    var all = row.getElementsByTagName('input'), found = [];
    for (var i = 0; i < all.length; i++) {
      if (all[i].type == type) {
        found.push(all[i]);
      }
    }
    return found;
  },

  // a sort or page request draws the grid again: its radios are then let free again
  init: function (instanceId) {
    var self = this;
    this.enable(instanceId);
    new MutationObserver(function () {
      self.enable(instanceId);
    }).observe(document.getElementById(instanceId), {childList: true, subtree: true});
  },

  enable: function (instanceId) {
    var rows = this.rows(instanceId);
    for (var i = 0; i < rows.length; i++) {
      var radios = this.inputs(rows[i], 'radio');
      for (var j = 0; j < radios.length; j++) {
        radios[j].disabled = false;
        radios[j].name = instanceId + '_row' + i;
      }
    }
  },

  // the role column of a radio: its cell's place after the check box and the name
  column: function (input) {
    var cell = input.parentNode;
    while (cell.tagName != 'TD') {
      cell = cell.parentNode;
    }
    return String(cell.cellIndex - 2);
  },

  put: function (updates, type, id, columns) {
    updates[type] = updates[type] || {};
    updates[type][type == 27 ? 'all.users' : id] = columns;
  },

  save: function (form, instanceId) {
    var updates = {}, rows = this.rows(instanceId);
    for (var i = 0; i < rows.length; i++) {
      var d = new Function('return ' + rows[i].getAttribute('descriptor'))();
      var columns = [], radios = this.inputs(rows[i], 'radio'), boxes = this.inputs(rows[i], 'checkbox');
      for (var j = 0; j < radios.length; j++) {
        if (radios[j].checked) {
          columns.push(this.column(radios[j]));
        }
      }
      var removed = boxes.length > 0 && boxes[0].checked;
      if (removed || columns.join() != d.roles.join()) {
        this.put(updates, d.type, d.id, removed ? [] : columns);
      }
    }
    var add = document.getElementById(instanceId + '_addId');
    var type = document.getElementById(instanceId + '_addType');
    if (add && (add.value || type.value == 27)) {
      this.put(updates, type.value, add.value, [document.getElementById(instanceId + '_addRole').value]);
    }
    form.updates.value = JSON.stringify(updates);
    return true;
  }
};
