package com.torneno.asi.components.grid.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** How a grid request (sort column, next, previous, top, page, batch size) moves the grid instance. */
class GridActionTest {

  private final GridAction action = new GridAction();
  private final GridInstance grid = new GridInstance();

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

  private void sort(int column) {
    GridForm form = form("g");
    form.setSortColumn(column);
    action.populateGrid(form, grid);
  }

  @Test
  void anotherColumnSortsItAndTheSameColumnAgainReverses() {
    sort(1);
    assertEquals(1, grid.getSortColumn().intValue());
    assertTrue(grid.getSortAscending());
    assertSame(grid.getGridTypeDefinition().getColumns().get(1).getColumnSortAttribute(), grid.getSortAttribute());
    sort(1);
    assertFalse(grid.getSortAscending());
    sort(1);
    assertTrue(grid.getSortAscending());
  }

  @Test
  void pagingMovesTheCurrentIndexByBatches() {
    GridForm form = form("g");
    form.setNext(true);
    action.populateGrid(form, grid);
    action.populateGrid(form, grid);
    assertEquals(10, grid.getCurrentIndex());

    form = form("g");
    form.setPrevious(true);
    action.populateGrid(form, grid);
    assertEquals(5, grid.getCurrentIndex());
    grid.setCurrentIndex(3);
    action.populateGrid(form, grid);
    assertEquals(0, grid.getCurrentIndex());

    form = form("g");
    form.setPage(4);
    form.setBatchSize(10);
    action.populateGrid(form, grid);
    assertEquals(10, grid.getBatchSize());
    assertEquals(30, grid.getCurrentIndex());

    form = form("g");
    form.setTop(true);
    action.populateGrid(form, grid);
    assertEquals(0, grid.getCurrentIndex());
  }

  @Test
  void aRequestForAnotherGridLeavesThisOneAsItIs() {
    GridForm form = form("other");
    form.setNext(true);
    form.setSortColumn(1);
    action.populateGrid(form, grid);
    assertEquals(0, grid.getCurrentIndex());
    assertEquals(0, grid.getSortColumn().intValue());
  }
}
