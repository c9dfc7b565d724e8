/*
 * Renders a grid component as an HTML table from a Struts action, streaming the markup to the
 * response in chunks. execute reads the grid form from the request, picks an optional text bundle
 * and calls renderMarkup; table then writes per-column alignment styles, a header or a paging-only
 * control header, the body rows and optional bottom paging. All markup goes into one shared
 * StringBuilder that header, include, getCellData and contentRow write to the response and then
 * empty, so the builder renderMarkup returns holds only what was appended after the last flush.
 * Cell contents are computed for all rows before any body row is written, batching rows that share
 * a cell definition.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.DOMAttribute;
import com.torneno.asi.components.common.Descriptor;
import com.torneno.asi.components.common.ResponseUtils;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.display.ExpressionTokens;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.display.TokenDisplay;
import com.torneno.i18n.LocaleUtils;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.suiteapi.process.XMLBuilderUtils;
import com.torneno.util.BundleUtils;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RenderGrid extends Action {
  private static final Logger LOG = Logger.getLogger(RenderGrid.class);
  /**
   * The grid's own messages (sort tooltip, cell error text) come from this bundle, loaded per
   * request locale and separate from the grid type's bundle.
   */
  private static final String TEXT_BUNDLE = "text.java.com.torneno.asi.components.grid.RenderGrid";
  private static final String CELL_ERROR_MSG_KEY = "message.grid.cell_error";
  private static final String SORT_MSG_KEY = "message.grid.col_header.sort";

  /**
   * Writes the grid straight to the response and returns null, which in Struts means no forward
   * follows.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    try {
      // The form is taken from the request attribute asi_grid_form, not from the form argument.
      GridForm gridForm = (GridForm) request.getAttribute("asi_grid_form");

      // Without a grid instance nothing is written; the instance id and originating tag are logged
      // for diagnosis.
      if (gridForm.getGrid() == null) {
        LOG.error("grid instance is null " + gridForm.getInstanceId());
        LOG.error("from tag is " + gridForm.getFromTag());
        return null;
      }

      String bundleLocation = gridForm.getGrid().getGridTypeDefinition().getBundleLocation();
      Locale locale = LocaleUtils.getCurrentLocale(request);
      ResourceBundle bundle = null;
      // The bundle stays null unless the grid asks for a text bundle; a null bundle makes headers
      // fall back to display names and tokens evaluate without a bundle.
      if (gridForm.getGrid().isUseTextBundle()) {
        bundle = BundleUtils.getBundle(bundleLocation, locale);
      }

      StringBuilder markup = renderMarkup(this.getServlet().getServletContext(), gridForm.getGrid(), request, response, bundle);
      // Whatever is still buffered after rendering is written here with a leading newline; earlier
      // parts were already flushed.
      ResponseUtils.write(this.getServlet(), request, response, markup.insert(0, "\n").toString());
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    } catch (Error e) {
      LOG.error(e.getMessage(), e);
    }
    return null;
  }

  /**
   * Starts rendering at indentation depth 0 and returns the unflushed remainder, which the caller
   * must still write.
   */
  public StringBuilder renderMarkup(ServletContext servletContext, GridInstance grid, HttpServletRequest request, HttpServletResponse response, ResourceBundle bundle)
      throws WebComponentException, IOException, ServletException {
    StringBuilder out = new StringBuilder();
    table(out, servletContext, grid, request, response, 0, bundle);
    return out;
  }

  /**
   * Builds the outer table: column styles, opening tag, header or control header, body, closing
   * tag and optional bottom paging, in that order because earlier parts may be flushed before
   * later ones exist.
   */
  private void table(StringBuilder out, ServletContext servletContext, GridInstance grid,
      HttpServletRequest request, HttpServletResponse response, int depth, ResourceBundle bundle) throws WebComponentException, IOException, ServletException {
    boolean isExport = grid.getForExport();
    String styleClass = StringSecurityUtils.encodeHtml(grid.getStyleClass());
    String instanceId = "asi_grid_" + StringSecurityUtils.encodeHtml(grid.getInstanceId());
    String title = StringSecurityUtils.encodeHtml(grid.getTitle());
    // The selector must match the cell class that row() emits: TD<i> for export, asiGridTD<i>
    // scoped by table id otherwise. For instance id x and column 2 aligned right this yields
    // "#asi_grid_x .asiGridTD2 {text-align:right;} ".
    String colSelector = isExport ? ".TD" : "#" + instanceId + " .asiGridTD";

    // apply the text-align style by column
    out.append("<style>");
    for (int i = 0; i < grid.getNumColumns(); i++) {
      ColumnDefinition column = grid.getGridTypeDefinition().getColumns().get(i);
      // A null or empty alignment still produces a rule, defaulting to left, so every column gets
      // exactly one rule.
      if (column.getTextAlign() != null && !"".equals(column.getTextAlign())) {
        String textAlign = StringSecurityUtils.encodeHtml(column.getTextAlign());
        out.append(colSelector).append(i).append(" {text-align:").append(textAlign).append(";} ");
      } else {
        out.append(colSelector).append(i).append(" {text-align:left;} ");
      }
    }
    out.append("</style>");

    newline(out, depth);
    out.append("<table class=\"").append(styleClass)
        .append("\" cellspacing=\"0\" id=\"").append(instanceId).append("\" summary=\"").append(title)
        .append("\">");
    depth++;

    newline(out, depth);
    // A hidden header still gets a control header with paging, but only when the row count exceeds
    // the batch size, meaning there is more than one page.
    if (grid.getShowHeader()) {
      header(out, servletContext, grid, request, response, depth, bundle);
      newline(out, depth);
    } else if (grid.getCount() > grid.getBatchSize()) {
      noHeader(out, servletContext, grid, request, response, depth);
    }
    rows(out, servletContext, grid, request, response, depth, bundle);

    out.append("</table>");

    // Bottom paging is only added when enabled and there is more than one page; the include
    // flushes the buffer first.
    if (grid.getShowBottomPaging() && grid.getCount() > grid.getBatchSize()) {
      out.append("</div></div>").append("<div class=\"asiToolbar clearfix toolbarContent\">")
          .append("<div class=\"asiGridPaging\">");

      if (grid.getCount() > grid.getBatchSize()) {
        include(out, request, response, "/components/grid/paging.jsp");
      }
    }
  }

  /**
   * Writes the header row: one th per column with sort classes and click handler, inline style,
   * optional icon and the header text.
   */
  private void columns(StringBuilder out, ServletContext servletContext, GridInstance grid,
      HttpServletRequest request, HttpServletResponse response, int depth, ResourceBundle bundle)
          throws WebComponentException, IOException, ServletException {
    Locale currentLocale = LocaleUtils.getCurrentLocale(request);
    // Loaded for the sort tooltip text only, independent of the bundle passed in.
    ResourceBundle textBundle = BundleUtils.getBundle(TEXT_BUNDLE, currentLocale);
    out.append("<tr class=\"asiGridHeaders\">");

    depth++;

    newline(out, depth);
    String currentHeader = "";

    for (int i = 0; i < grid.getNumColumns(); i++) {
      ColumnDefinition column = grid.getGridTypeDefinition().getColumns().get(i);

      // Start generation of the individual header cell
      out.append("<th class=\"asiGridTH").append(i);
      if (column.getSortable()) {
        out.append(" sortable");
        // Only the current sort column gets ascending or descending, according to the grid's sort
        // direction; other sortable columns get just sortable.
        if (grid.getSortColumn() != null && i == grid.getSortColumn().intValue()
            && grid.getSortAscending()) {
          out.append(" ascending");
        } else if (grid.getSortColumn() != null && i == grid.getSortColumn().intValue()
            && !grid.getSortAscending()) {
          out.append(" descending");
        }
      }
      out.append("\"");

      // If the column is sortable, add the mouseover/click actions and a tooltip which indicates
      // that the column is sortable.
      if (column.getSortable()) {
        // Clicking posts the grid's full path with sortColumn set to this column index; the path
        // is HTML-encoded because it sits in an attribute.
        out.append(" onclick=\"backgroundAction('")
            .append(StringSecurityUtils.encodeHtml(grid.getFullPath())).append("&amp;sortColumn=")
            .append(i).append("');\"");
        out.append(" onmouseover=\"this.className+=' hover';\"");
        out.append(" onmouseout=\"this.className=this.className.replace(' hover','');\"");
        out.append(" title=\"" + BundleUtils.getText(textBundle, SORT_MSG_KEY) + "\"");
      }

      out.append(" style=\"");

      if (column.getSortable()) {
        out.append("cursor:pointer;");
      }
      // This is to handle the text-align style
      if (column.getTextAlign() != null && !"".equals(column.getTextAlign())) {
        String textAlign = StringSecurityUtils.encodeHtml(column.getTextAlign());
        out.append("text-align:").append(textAlign).append(";");
      }

      // With widths in style a semicolon is appended even when the column has no width.
      if (grid.getWidthsInStyle()) {
        if (column.getWidth() != null) {
          String width = StringSecurityUtils.encodeHtml(column.getWidth());
          out.append("width:");
          out.append(width);
        }
        out.append(";");
      }
      out.append("\">");

      // If there is an icon, insert it here, before the text header.
      if (column.getIcon() != null) {
        String icon = StringSecurityUtils.encodeHtml(column.getIcon());
        String displayName = StringSecurityUtils.encodeHtml(column.getDisplayName());
        out.append("<img class=\"asiGridHeaderIcon\" src=\"");
        out.append(request.getContextPath()).append(icon).append("\" alt=\"");
        out.append(replaceHeaderAttributes(request, displayName)).append("\" />");
      }

      // This part gets the text header text and wraps it between the openings/closings of <th>
      // Use <nobr> to ensure that the text does not wrap, and ensure that icons do not fall
      // beneath the text
      boolean isDynamicGrid = grid.getGridTypeDefinition().getType() != null;
      currentHeader = "";
      // Header text comes, in priority order, from the column tokens, then the grid bundle key,
      // then the encoded display name with {attribute} placeholders filled in.
      if (column.getTokens() != null && column.getTokens().length > 0) {
        if (!isDynamicGrid) {
          currentHeader = TokenDisplay.getTokenContents(request, response, new Object(),
              column.getTokens(), bundle, true).toString();
        } else {
          currentHeader = TokenDisplay.getTokenContents(request, response, new Object(),
              column.getTokens(), null, true).toString();
        }
      } else if (!isDynamicGrid && bundle != null) {
        if (grid.isUseTextBundle()) {
          // The key is the grid type plus ".col" and the column index, so type orders and column 3
          // give orders.col3.
          currentHeader = BundleUtils.getText(bundle, grid.getGridType() + ".col" + i);
        } else {
          String displayName = StringSecurityUtils.encodeHtml(column.getDisplayName());
          currentHeader = replaceHeaderAttributes(request, displayName);
        }
      } else {
        String displayName = StringSecurityUtils.encodeHtml(column.getDisplayName());
        currentHeader = replaceHeaderAttributes(request, displayName);
      }

      if (column.getSortable()) {
        // Splits off leading self-closing markup such as an icon so it stays inside nobr with the
        // first word. For "<img .../>Due Date" the tag is "<img .../>" and the text "Due Date"; a
        // "/>" at index 0 is not treated as a tag.
        int lastTagClose = currentHeader.lastIndexOf("/>") > 0 ? currentHeader.lastIndexOf("/>")
            + "/>".length() : -1;
        String tag = "";
        String text = currentHeader;
        if (lastTagClose > 0) {
          tag = currentHeader.substring(0, lastTagClose);
          text = currentHeader.substring(lastTagClose, currentHeader.length());
        }

        out.append("<nobr>");
        // Only the first word is kept unbreakable: "Due Date Time" becomes "<nobr>Due</nobr> Date
        // Time", and with one space middle is empty, giving two spaces before the last word. Text
        // without a space after its first character is wrapped in nobr whole.
        if (text.indexOf(" ") > 0) {
          out.append(tag);

          int firstSpace = text.indexOf(" ");
          int lastSpace = text.lastIndexOf(" ");

          String begin = text.substring(0, firstSpace);

          String middle = "";
          if (firstSpace < lastSpace) {
            middle = text.substring(firstSpace + 1, lastSpace);
          }

          String end = text.substring(lastSpace + 1, text.length());

          out.append(begin)
             .append("</nobr> ")
             .append(middle)
             .append(" ").append(end);
        } else {
          out.append(tag).append(text).append("</nobr>");
        }
      } else {
        out.append(currentHeader);
      }

      out.append("</th>");

      // After the last cell the depth is lowered so the closing tr lines up with the opening one.
      if ((i + 1) == grid.getNumColumns()) {
        depth--;
        newline(out, depth);
      } else {
        newline(out, depth);
      }
    }
    out.append("</tr>");
  }

  /**
   * Writes a header section holding only the paging controls and, if enabled, the batch controls,
   * spanning all columns.
   */
  private void noHeader(StringBuilder out, ServletContext servletContext, GridInstance grid,
      HttpServletRequest request, HttpServletResponse response, int depth)
          throws WebComponentException, IOException, ServletException {
    out.append("<thead>");
    depth++;
    newline(out, depth);

    boolean showView = grid.getShowView();
    boolean showBatch = grid.getShowBatch();
    if (showView || showBatch || (grid.getCount() > grid.getBatchSize())) {
      int numColumns = grid.getNumColumns();
      out.append("<tr class=\"asiGridControls\">");

      depth++;
      newline(out, depth);
      out.append("<td colspan=\"").append(numColumns).append("\">");

      depth++;
      newline(out, depth);
      out.append("<span class=\"asiGridPaging\">");

      depth++;
      newline(out, depth);
      // The paging JSP writes directly to the response, so include flushes the buffered markup
      // before it.
      include(out, request, response, "/components/grid/paging.jsp");
      out.append("</span>");

      if (showBatch) {
        newline(out, depth);
        out.append("<span class=\"asiGridBatch\">");

        depth++;
        newline(out, depth);
        include(out, request, response, "/components/grid/batch.jsp");

        out.append("</span>");
      }

      depth--;
      newline(out, depth);
      out.append("</td>");
      depth--;
      newline(out, depth);
      out.append("</tr>");
    }
    depth--;
    newline(out, depth);
    out.append("</thead>");
  }

  /**
   * Writes a hidden caption, the header row, an optional parent row, then flushes everything
   * buffered so far, including the style block and table opening.
   */
  private void header(StringBuilder out, ServletContext servletContext, GridInstance grid,
      HttpServletRequest request, HttpServletResponse response, int depth, ResourceBundle bundle)
          throws WebComponentException, IOException, ServletException {

    if (grid.getTitle() != null) {
      String title = StringSecurityUtils.encodeHtml(grid.getTitle());
      String instructions = StringSecurityUtils.encodeHtml(grid.getInstructions());

      out.append("<caption");

      out.append(" style=\"display:none\"");

      out.append(">");
      out.append(title);
      // Instructions are skipped when null, empty or the literal text "null".
      if (instructions != null && !"".equals(instructions) && !"null".equals(instructions)) {
        out.append("<p>").append(instructions).append("</p>");
      }
      out.append("</caption>");

      newline(out, depth);
    }
    out.append("<thead>");
    depth++;

    newline(out, depth);

    boolean noInnerContentFlag = false;
    if (noInnerContentFlag && request.getParameter("pickerId") == null) {
      int numColumns = grid.getNumColumns();
      out.append("<tr class=\"asiGridRowSpacer\">");
      out.append("<td colspan=\"").append(numColumns).append("\">");
      out.append("&nbsp;</td></tr>");
      newline(out, depth);
    }

    columns(out, servletContext, grid, request, response, depth, bundle);

    // The parent object, if shown, is rendered as an extra row in the header with the same cell
    // layout as body rows.
    if (grid.getShowParent() && grid.getParent() != null) {
      out.append("<tr class=\"asiGridRowSpacer parentRow\"");

      Object parent = grid.getParent();
      Token descriptorToken = new Token();
      descriptorToken.setName("gridDescriptor");
      // The descriptor attribute is evaluated from a token named gridDescriptor whose value comes
      // from the descriptor registered for the parent's class; without one no attribute is
      // written.
      Descriptor d = grid.getGridTypeDefinition().getDescriptor(parent.getClass());
      if (d != null) {
        descriptorToken.setValue(d.getValue());

        out.append(" descriptor=\"");
        out.append(TokenDisplay.getTokenContents(request, response, parent, new Token[] {
            descriptorToken }, null, true));
        out.append("\" ");
      }

      out.append(">");

      depth++;
      newline(out, depth);

      // a builder of its own: the caption and headers stay in out for the export cleanup below
      StringBuilder[] cellData = getCellData(new StringBuilder(), servletContext, grid.getGridTypeDefinition(),
          grid.getParent(), request, response, depth, bundle);

      row(out, servletContext, grid, request, response, grid.getParent(), depth, bundle, cellData);

      depth--;
      newline(out, depth);
      out.append("</tr>");

      noInnerContentFlag = false;
    }

    depth--;
    newline(out, depth);

    boolean isExport = grid.getForExport();
    boolean isPrint = grid.getForPrint();

    // For export or print the buffered header markup has header images removed, other images
    // replaced with their alt text, inputs removed and anchors replaced, before it is written.
    if (isExport || isPrint) {
      GridExternalizationUtils.clearImgInTh(out);
      GridExternalizationUtils.replaceImgWithAlt(out);
      GridExternalizationUtils.removeInputTags(out);
      GridExternalizationUtils.replaceAnchor(out);
    }

    out.append("</thead>");

    // Writes and empties the buffer, so rows() starts from an empty builder.
    ResponseUtils.write(this.getServlet(), request, response, out.substring(0, out.length()));
    out.delete(0, out.length());
  }

  /**
   * Included pages write straight to the response, so buffered markup must be written first or it
   * would appear after the included content.
   */
  private void include(StringBuilder out, HttpServletRequest request, HttpServletResponse response,
      String path) throws ServletException, IOException {
    ResponseUtils.write(this.getServlet(), request, response, out.substring(0, out.length()));
    out.delete(0, out.length());

    request.getRequestDispatcher(path).include(request, response);
  }

  /**
   * Precomputes row event attribute values as [event][row]: each entry concatenates every token of
   * that event evaluated against the row with JavaScript encoding.
   */
  private String[][] getJavaScriptEvents(GridInstance grid, HttpServletRequest request, ResourceBundle bundle) throws WebComponentException {
    // precalculate the row JavaScript events
    int n = grid.getRowJavaScriptEvents().size();
    boolean isDynamicGrid = grid.getGridTypeDefinition().getType() != null;
    String[][] javaScriptEvents = new String[n][];
    for (int j = 0; j < n; j++) {
      DOMAttribute event = (DOMAttribute) grid.getRowJavaScriptEvents().get(j);
      Token[] tokens = event.getTokens();
      Object[] rows = grid.getRows();
      javaScriptEvents[j] = new String[rows.length];
      // Dynamic grids evaluate event tokens without the bundle, as elsewhere.
      bundle = isDynamicGrid ? null : bundle;
      for (int k = 0; k < rows.length; k++) {
        StringBuilder sb = new StringBuilder();
        for (int l = 0; l < tokens.length; l++) {
          sb.append(ExpressionTokens.replaceAttributes(rows[k], tokens[l].getValue(), request, bundle, ExpressionTokens.ENCODING_JS));
        }
        javaScriptEvents[j][k] = sb.toString();
      }
    }
    return javaScriptEvents;
  }

  /**
   * Writes one body row with its event and descriptor attributes and cells, then flushes it to the
   * response and returns the written text.
   */
  private String contentRow(StringBuilder out, ServletContext servletContext,
      GridInstance grid, HttpServletRequest request, HttpServletResponse response, Object rowObject,
      int depth, ResourceBundle bundle, StringBuilder[] cellData, int rowIndex, String[][] jsEvents)
          throws WebComponentException, IOException {
    Token descriptorToken = new Token();
    descriptorToken.setName("gridDescriptor");

    boolean isExport = grid.getForExport();
    boolean isPrint = grid.getForPrint();

    out.append("<tr ");
    if (!isExport && !isPrint && grid.getRowJavaScriptEvents() != null) {
      for (int j = 0; j < grid.getRowJavaScriptEvents().size(); j++) {
        DOMAttribute event = (DOMAttribute) grid.getRowJavaScriptEvents().get(j);
        // An event applies only when it has no type or its type is exactly the row object's class;
        // subclasses do not match.
        if (event.getType() == null || event.getType().equals(rowObject.getClass())) {
          String name = StringSecurityUtils.encodeHtml(event.getName());
          // The value was JavaScript-encoded per token and is HTML-encoded again here because it
          // is placed in an attribute.
          String events = StringSecurityUtils.encodeHtml(jsEvents[j][rowIndex]);
          out.append(" ").append(name).append("=\"");
          out.append(events);
          out.append("\"");
        }
      }
    }

    Descriptor d = grid.getGridTypeDefinition().getDescriptor(rowObject.getClass());
    // Descriptor attributes, like event handlers, are left out for export and print output.
    if (d != null && !isExport && !isPrint) {
      descriptorToken.setValue(d.getValue());

      out.append(" descriptor=\"");
      out.append(TokenDisplay.getTokenContents(request, response, rowObject, new Token[] {
          descriptorToken }, null, true));
      out.append("\"");
    }

    out.append(">");

    depth++;
    newline(out, depth);

    row(out, servletContext, grid, request, response, rowObject, depth, bundle, cellData);

    depth--;
    out.append("</tr>");

    // Export and print rows get images replaced by alt text, inputs removed and anchors replaced
    // before flushing.
    if (isExport || isPrint) {
      GridExternalizationUtils.replaceImgWithAlt(out);
      GridExternalizationUtils.removeInputTags(out);
      GridExternalizationUtils.replaceAnchor(out);
    }

    String result = out.substring(0, out.length());
    out.delete(0, out.length());
    ResponseUtils.write(this.getServlet(), request, response, result);

    // return the String that was just outputted
    return result;
  }

  /**
   * Writes the table body: a single no-results row when the count is zero, otherwise one row per
   * row object.
   */
  private void rows(StringBuilder out, ServletContext servletContext, GridInstance grid,
      HttpServletRequest request, HttpServletResponse response, int depth, ResourceBundle bundle)
          throws WebComponentException, IOException, ServletException {
    String noResultsPage = grid.getNoResultsPage();

    out.append("<tbody>");
    depth++;

    newline(out, depth);
    // The empty case is decided by the count, while the non-empty case iterates the rows array.
    if (grid.getCount() == 0) {
      int numColumns = grid.getNumColumns();
      out.append("<tr class=\"asiGridNoResults\">");

      depth++;
      newline(out, depth);
      out.append("<td colspan=\"").append(numColumns).append("\">");

      depth++;
      newline(out, depth);
      // A configured no-results page is included in place of the encoded no-results text.
      if (noResultsPage != null) {
        include(out, request, response, noResultsPage);
      } else {
        String noResultsText = StringSecurityUtils.encodeHtml(grid.getNoResultsText());
        out.append("<p>").append(noResultsText).append("</p>");
      }

      out.append("</td>");

      depth--;
      newline(out, depth);
      out.append("</tr>");

      depth--;
      newline(out, depth);
    } else {
      // Event values and cell contents are computed for all rows before any row is written;
      // getCellData also flushes the tbody opening.
      String[][] javaScriptEvents = getJavaScriptEvents(grid, request, bundle);
      StringBuilder[][] cellData = getCellData(out, servletContext, grid.getGridTypeDefinition(),
          grid.getRows(), request, response, depth, bundle);

      for (int i = 0; i < grid.getRows().length; i++) {
        // Exposes the current index as the rowIndex request attribute while this row's descriptor
        // and cell attributes are evaluated; cell contents were computed before the loop.
        request.setAttribute("rowIndex", new Integer(i));
        Object rowObject = grid.getRows()[i];
        contentRow(out, servletContext, grid, request, response, rowObject, depth, bundle, cellData[i], i, javaScriptEvents);

        if ((i + 1) == grid.getRows().length) {
          depth--;
          newline(out, depth);
        } else {
          newline(out, depth);
        }
      }
    }

    out.append("</tbody>");
    depth--;
    newline(out, depth);
  }

  /**
   * Computes cells for a single object by wrapping it in a one-element array and taking the first
   * row of the result.
   */
  private StringBuilder[] getCellData(StringBuilder out, ServletContext servletContext, GridTypeDefinition gtd, Object row, HttpServletRequest request, HttpServletResponse response, int depth, ResourceBundle bundle) throws WebComponentException {
    return getCellData(out, servletContext, gtd, new Object[] {row}, request, response, depth, bundle)[0];
  }

  /**
   * Returns cell contents as [row][column], evaluating each column's tokens once per group of rows
   * that share a cell definition.
   */
  private StringBuilder[][] getCellData(StringBuilder out, ServletContext servletContext, GridTypeDefinition gtd, Object[] rows, HttpServletRequest request, HttpServletResponse response, int depth, ResourceBundle bundle) throws WebComponentException {
    boolean dynamicGrid = gtd.getType() != null;

    // Flushes and empties the caller's buffer before token evaluation, which is why the parent row
    // passes a separate builder.
    ResponseUtils.write(this.getServlet(), request, response, out.substring(0, out.length()));
    out.delete(0, out.length());

    int numcolumns = gtd.getColumns().size();
    StringBuilder[][] cellData = new StringBuilder[rows.length][numcolumns];
    Locale currentLocale = LocaleUtils.getCurrentLocale(request);
    ResourceBundle textBundle = BundleUtils.getBundle(TEXT_BUNDLE, currentLocale);

    // With no rows the empty array is returned, but only after the flush above.
    if (rows.length <= 0) {
      return cellData;
    }

    for (int i = 0; i < numcolumns; i++) {
      ColumnDefinition column = gtd.getColumns().get(i);

      for (int j = 0; j < rows.length; j++) {
        // Cells already filled by an earlier group are skipped. With rows A1, B1, A2 and separate
        // definitions for A and B, j=0 evaluates A1 and A2 together, j=1 evaluates B1, and j=2 is
        // already done; a null result leaves its cell empty and the group is evaluated again when
        // that row is reached.
        if (cellData[j][i] == null) {
          CellDefinition def = column.getCellDefinition(rows[j].getClass());

          // A row class with no cell definition in this column gets an empty cell.
          if (def == null) {
            cellData[j][i] = new StringBuilder();
          } else {
            // collect every row that uses the same cell definition so their tokens are evaluated together
            List<Object> rowsForCurrentTypeList = new ArrayList<Object>();
            List<Integer> indices = new ArrayList<Integer>();
            for (int k = 0; k < rows.length; k++) {
              Object o = rows[k];
              CellDefinition thisdef = column.getCellDefinition(rows[k].getClass());
              if (def.equals(thisdef)) {
                rowsForCurrentTypeList.add(o);
                indices.add(k);
              }
            }
            // The batch array keeps the runtime component type of the input array rather than
            // plain Object[].
            Object[] rowsForCurrentType = rowsForCurrentTypeList.toArray((Object[]) Array.newInstance(rows.getClass().getComponentType(), rowsForCurrentTypeList.size()));
            StringBuffer[] columnContentsForCurrentType = null;
            try {
              if (!dynamicGrid) {
                columnContentsForCurrentType = TokenDisplay.getTokenContents(request, response, rowsForCurrentType, def.getTokens(), bundle, true);
              } else {
                columnContentsForCurrentType = TokenDisplay.getTokenContents(request, response, rowsForCurrentType, def.getTokens(), null, true);
              }
            } catch (Exception e) {
              LOG.error(e, e);
              String errorText = BundleUtils.getText(textBundle, CELL_ERROR_MSG_KEY);
              columnContentsForCurrentType = new StringBuffer[rowsForCurrentType.length];
              for (int k = 0; k < columnContentsForCurrentType.length; k++) {
                columnContentsForCurrentType[k] = new StringBuffer(errorText);
              }
            }
            // Results are matched back to their rows by position through the recorded indices.
            for (int k = 0; k < columnContentsForCurrentType.length; k++) {
              int index = indices.get(k);
              if (null != columnContentsForCurrentType[k]) {
                cellData[index][i] = new StringBuilder(columnContentsForCurrentType[k]);
              }
            }
          }
        }
      }
    }
    return cellData;
  }

  /**
   * Writes the td elements for one row using the precomputed cell contents, one per column.
   */
  private void row(StringBuilder out, ServletContext servletContext, GridInstance grid,
      HttpServletRequest request, HttpServletResponse response, Object rowObject, int depth, ResourceBundle bundle, StringBuilder[] cellData)
          throws WebComponentException, IOException {
    final boolean isDynamicGrid = grid.getGridTypeDefinition().getType() != null;
    final boolean isExport = grid.getForExport();
    final boolean isPrint = grid.getForPrint();

    for (int i = 0; i < grid.getNumColumns(); i++) {
      // Exposes the current column index as the displayColumn request attribute while this cell's
      // attributes are evaluated.
      request.setAttribute("displayColumn", new Integer(i));
      ColumnDefinition column = grid.getGridTypeDefinition().getColumns().get(i);

      out.append("<td");
      // The class must match the selectors written in table(): TD<i> for export, asiGridTD<i>
      // otherwise.
      if (!isExport) {
        out.append(" class=\"asiGridTD").append(i).append("\"");
      } else {
        out.append(" class=\"TD").append(i).append("\"");
      }

      // Each column DOM attribute is evaluated from its tokens against the row object; the name is
      // HTML-encoded but the token output is appended as returned.
      for (int j = 0; j < column.getDomAttributes().size(); j++) {
        DOMAttribute event = (DOMAttribute) column.getDomAttributes().get(j);
        String eventName = StringSecurityUtils.encodeHtml(event.getName());
        out.append(" ").append(eventName).append("=\"");

        // calls the getTokenContents method for the attributes created by the tags
        if (!isDynamicGrid) {
          out.append(TokenDisplay.getTokenContents(request, response, rowObject, event.getTokens(), bundle, true));
        } else {
          out.append(TokenDisplay.getTokenContents(request, response, rowObject, event.getTokens(),
              null, true));
        }

        out.append("\"");
      }

      // Export and print cells get no inline style at all, neither width nor cell style.
      if (!isExport && !isPrint) {
        out.append(" style=\"");

        if (grid.getWidthsInStyle() && column.getWidth() != null
            && !"".equals(column.getWidth())) {
          String columnWidth = StringSecurityUtils.encodeHtml(column.getWidth());
          out.append("width:").append(columnWidth).append(";");
        }
        // The cell style comes from the cell definition registered for this row's class, if any.
        CellDefinition cell = column.getCellDefinition(rowObject.getClass());

        if (cell != null && cell.getStyle() != null) {
          String cellStyle = StringSecurityUtils.encodeHtml(cell.getStyle());
          out.append(cellStyle).append(";");
        }

        out.append("\"");
      }

      out.append(">");

      // A null entry, such as a token result of null, leaves the cell empty.
      if (cellData[i] != null) {
        out.append(cellData[i]);
      }

      out.append("</td>");

      // Lowering depth on the last column puts the closing tr one level left of the cells.
      if ((i + 1) == grid.getNumColumns()) {
        depth--;
        newline(out, depth);
      } else {
        newline(out, depth);
      }
    }
  }

  /**
   * Starts a new line indented by two spaces per depth level, so depth 3 gives six spaces.
   */
  private void newline(StringBuilder out, int depth) {
    out.append("\n");
    for (int i = 0; i < depth; i++) {
      out.append("  ");
    }
  }

  /**
   * Returns null for null text; otherwise fills every {name} placeholder with its attribute value.
   */
  private String replaceHeaderAttributes(HttpServletRequest request, String text) {
    if (text == null) {
      return null;
    }
    StringBuffer result = new StringBuffer();
    replaceHeaderAttributes(result, request, text);
    return result.toString();
  }

  /**
   * Replaces the first {name} placeholder and recurses on the rest, so "Total {cur} ({unit})" with
   * cur=USD and unit=kg becomes "Total USD (kg)".
   */
  private void replaceHeaderAttributes(StringBuffer result, HttpServletRequest request,
      String text) {
    if (text == null) {
      return;
    }
    int begin = text.indexOf('{');
    int end = text.indexOf('}', begin);
    // Without a closing brace after the first opening brace the text is appended unchanged and
    // recursion stops.
    if (begin >= 0 && end > begin) {
      String first = text.substring(0, begin);
      String last = text.substring(end + 1, text.length());
      String attribute = text.substring(begin + 1, end);

      Object attributeVal = null;
      try {
        // The name is looked up in the request, then the session, then the servlet context; the
        // first non-null value wins.
        attributeVal = request.getAttribute(attribute);

        if (attributeVal == null) {
          attributeVal = request.getSession().getAttribute(attribute);

          if (attributeVal == null) {
            attributeVal = request.getSession().getServletContext().getAttribute(attribute);
          }
        }
      } catch (Exception e) {
        String msg = e.getMessage();
        if (request != null) {
          msg += " : Object is " + request.getClass().getName();
        } else {
          msg += " : Object is null";
        }
        msg += " : Text is " + text;
        msg += " : Attribute is " + attribute;
        LOG.error(msg, e);
      }

      StringBuffer attrValString = new StringBuffer();

      // Array values are joined with a non-breaking space after each element, including the last.
      if (attributeVal instanceof Object[]) {
        Object[] attrArray = (Object[]) attributeVal;

        for (int j = 0; j < attrArray.length; j++) {
          attrValString.append(attrArray[j]).append("&nbsp;");
        }
      } else if (attributeVal != null) {
        attrValString.append(attributeVal);
      }
      result.append(first);
      // Only the substituted value passes through appendAsHtmlString; the text around the
      // placeholder is appended as is.
      XMLBuilderUtils.appendAsHtmlString(result, attrValString);
      replaceHeaderAttributes(result, request, last);
    } else {
      result.append(text);
    }
  }
}
