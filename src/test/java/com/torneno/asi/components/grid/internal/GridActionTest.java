/*
 * Exercises GridAction.populateGrid on one GridInstance that the constructor sets up with two
 * columns, instance id "g", batch size 5 and an ascending sort on column 0. Each test builds a
 * GridForm that names a grid and carries a paging or sort request. It applies the form, then reads
 * back the grid's current index or sort column.
 */
package com.torneno.asi.components.grid.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** How a grid request moves the grid instance: not at all when it names another grid; never before the top. */
class GridActionTest {

  private final GridAction action = new GridAction();
  private final GridInstance grid = new GridInstance();

  /**
   * JUnit Jupiter makes a new test instance for each test method, so this setup gives every test
   * its own fresh grid that starts at index 0.
   */
  GridActionTest() {
    GridTypeDefinition type = new GridTypeDefinition();
    type.addColumnDefinition(new ColumnDefinition());
    type.addColumnDefinition(new ColumnDefinition());
    grid.setGridTypeDefinition(type);
    grid.setInstanceId("g");
    grid.setBatchSize(5);
    grid.setSortAscending(true);
    grid.setSortColumn(0);
    grid.setSortAttribute(type.getColumns().get(0).getColumnSortAttribute());
  }

  private GridForm form(String instanceId) {
    GridForm form = new GridForm();
    form.setInstanceId(instanceId);
    return form;
  }

  @Test
  void previousFromInsideTheFirstBatchGoesToTheTop() {
    // Stepping back one batch from index 3 would give 3 - 5 = -2, and the test expects this to
    // stop at 0.
    grid.setCurrentIndex(3);
    GridForm form = form("g");
    form.setPrevious(true);
    action.populateGrid(form, grid);
    assertEquals(0, grid.getCurrentIndex());
  }

  @Test
  void aRequestForAnotherGridLeavesThisOneAsItIs() {
    // "other" does not match the grid's id "g", so neither the next request nor sort column 1 is
    // applied, and both values stay at 0.
    GridForm form = form("other");
    form.setNext(true);
    form.setSortColumn(1);
    action.populateGrid(form, grid);
    assertEquals(0, grid.getCurrentIndex());
    assertEquals(0, grid.getSortColumn().intValue());
  }
}
