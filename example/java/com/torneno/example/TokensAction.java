/*
 * Builds three sample rows and one single-token column for each entry of COLUMNS, then answers in
 * one of three ways. With redirect present, it sends a redirect to its own path and returns null.
 * With row=N, it renders every column's token for row N into one HTML table row and writes that
 * straight to the response. Otherwise it puts the rows, the columns, the display and mask configs
 * and the enumerations into the request and forwards to success. Any exception leaves main wrapped
 * in an IllegalStateException.
 */
package com.torneno.example;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.torneno.asi.components.common.ResponseUtils;
import com.torneno.asi.components.display.DisplayConfig;
import com.torneno.asi.components.display.DisplayMaskConfig;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.display.TokenDisplay;
import com.torneno.asi.enumerations.EnumerationConfig;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.ObjectTypeMapping;
import com.torneno.suiteapi.personalization.User;
import com.torneno.suiteapi.process.Attachment;

/**
 * Example: a few rows shown through every token type, the token types and display masks configured, and the
 * enumerations with their items. ?row=N writes row N's cells alone (an HTML fragment, as a background request
 * gets it); ?redirect sends the browser back to this page through the redirect page.
 */
public class TokensAction extends BaseViewAction {

  /**
   * Each entry pairs a token type name with its token value. A null value marks a column whose
   * token is applied to the row's content object instead of to the row map; main records this as
   * the column's content flag.
   */
  private static final String[][] COLUMNS = {
      {"expr", "<b>{name}</b>"}, {"truncate", "{description}"}, {"default", "value={note}"}, {"status", "{code}"},
      {"docName", "name={doc},extension={ext}"}, {"fileIcon", "{ext}"}, {"contentIcon", null}, {"contentText", null},
      {"appIcon", "{published}"}, {"typeName", "{type}"}, {"gridDescriptor", "id={id},name={name}"},
      {"date", "{when}"}, {"datetime", "{when}"}, {"datetimeWithSeconds", "{when}"},
      {"input", "type=checkbox,name=selected,value={id},checked={selected}"},
      {"image_tag", "src=/portal/img/search_{kind}.gif,alt=objecttype.{kind},useTextBundle=true,"
          + "altBundle=text.java.com.torneno.asi.components.display.ContentTypeTokens"},
      {"people", "{people}"}};

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    try {
      // This check comes first, so a redirect request builds no rows and renders nothing.
      // Returning null tells Struts that the response is already handled.
      if (request.getParameter("redirect") != null) {
        ResponseUtils.sendRedirect(request, response, "/example/tokens.do");
        return null;
      }
      ExamplePlugin.enable();
      List<Map<String, Object>> rows = rows();
      List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
      for (String[] c : COLUMNS) {
        Map<String, Object> column = new HashMap<String, Object>();
        column.put("name", c[0]);
        // Each column carries a one-element Token array, which is the form getTokenContents takes.
        // The content flag is TRUE exactly when the token value is null, here for contentIcon and
        // contentText.
        column.put("tokens", new Token[] {new Token(c[0], c[1])});
        column.put("content", Boolean.valueOf(c[1] == null));
        columns.add(column);
      }
      if (request.getParameter("row") != null) {
        // The parameter is a zero-based index into the three rows: row=0 gives the first row.
        // row=3 makes get throw IndexOutOfBoundsException, and a non-number makes parseInt throw
        // NumberFormatException; the catch below wraps both.
        Map<String, Object> row = rows.get(Integer.parseInt(request.getParameter("row")));
        StringBuilder html = new StringBuilder("<tr>");
        for (Map<String, Object> c : columns) {
          // Content columns hand the token the row's content object (a Document, Attachment or
          // User here); every other column hands it the whole row map.
          html.append("<td>").append(TokenDisplay.getTokenContents(request, response,
              Boolean.TRUE.equals(c.get("content")) ? row.get("content") : row, (Token[]) c.get("tokens"), null, true))
              .append("</td>");
        }
        // The fragment is a bare tr with 17 td cells in COLUMNS order. The content type is set
        // before writing, so the UTF-8 charset applies to the written text.
        response.setContentType("text/html;charset=UTF-8");
        ResponseUtils.write(getServlet(), request, response, html.append("</tr>").toString());
        return null;
      }
      request.setAttribute("rows", rows);
      request.setAttribute("columns", columns);
      request.setAttribute("displayConfig", ConfigObjectRepository.getConfigObject(DisplayConfig.class));
      request.setAttribute("displayMasks", ConfigObjectRepository.getConfigObject(DisplayMaskConfig.class));
      // The enumerations are fetched for the service context built from this request.
      request.setAttribute("enumerations",
          ((EnumerationConfig) ConfigObjectRepository.getConfigObject(EnumerationConfig.class))
              .getEnumerations(WebServiceContextFactory.getServiceContext(request)));
      return mapping.findForward("success");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The three rows have content objects of different classes (Document, Attachment, User), and
   * their people values are a user reference, a group reference and null. Only the third row gets
   * an extra displayName key, which the people token reads when a row has no person.
   */
  private static List<Map<String, Object>> rows() {
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    rows.add(row(7, "Budget <draft> & notes", "Figures for the next year, with the notes of the board", null, 1,
        "##!report", "pdf", new Document("pdf"), true, 101L, "2024-03-10T03:30:15Z", true, "document",
        new LocalObject(ObjectTypeMapping.TYPE_USER, "jdoe")));
    rows.add(row(8, "Team \"Editors\"", "Who edits", "weekly", 2, "minutes", "txt",
        new Attachment(new LocalObject(ObjectTypeMapping.TYPE_GROUP, 10L), null), false, 2L, "2024-07-01T16:05:00Z",
        false, "group", new LocalObject(ObjectTypeMapping.TYPE_GROUP, 10L)));
    // Across the rows, note is null, a word and the empty string, so the default token meets each
    // of these cases.
    Map<String, Object> all = row(9, "Everyone", "All users of the portal", "", 3, "users", "zip",
        new User("asmith", "Ann", "Smith"), true, 4L, "2023-12-31T23:59:59Z", false, "user", null);
    all.put("displayName", "All users");
    rows.add(all);
    return rows;
  }

  /**
   * Keys go into a LinkedHashMap in parameter order, so iterating a row yields id first and people
   * last. The int, long and boolean arguments are autoboxed.
   */
  private static Map<String, Object> row(int id, String name, String description, String note, int code, String doc,
      String ext, Object content, boolean published, long type, String when, boolean selected, String kind,
      LocalObject people) {
    Map<String, Object> row = new LinkedHashMap<String, Object>();
    row.put("id", id);
    row.put("name", name);
    row.put("description", description);
    row.put("note", note);
    row.put("code", code);
    row.put("doc", doc);
    row.put("ext", ext);
    row.put("content", content);
    row.put("published", published);
    row.put("type", type);
    // when must be an ISO-8601 instant ending in Z, otherwise Instant.parse throws
    // DateTimeParseException. It is stored as a java.sql.Timestamp with the same epoch
    // milliseconds.
    row.put("when", new Timestamp(java.time.Instant.parse(when).toEpochMilli()));
    row.put("selected", selected);
    row.put("kind", kind);
    row.put("people", people);
    return row;
  }
}
