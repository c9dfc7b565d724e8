/*
 * Lists the keys of each known template, or merges one template with values from the request. With
 * no template parameter, each template is opened and its keys are collected for the page. With a
 * known template, the key.-prefixed parameters become the values. The merged output is then
 * streamed straight into the response. The merger is chosen from the default merger configuration
 * by file extension.
 */
package com.torneno.example;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.torneno.asi.components.merge.TemplateMerger;
import com.torneno.asi.components.merge.TemplateMergerConfig;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;

/**
 * Example: lists the keys of each template under /templates and, given a template and the values typed
 * for its keys, writes the merged document (none for a template not held there).
 */
public class MergeAction extends BaseViewAction {

  /**
   * Only these names are listed or merged; any other requested name is refused.
   */
  private static final String[] TEMPLATES = {"letter.txt", "letter.odt", "form.pdf"};

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    TemplateMergerConfig config = (TemplateMergerConfig) ConfigObjectRepository.getConfigObject(TemplateMergerConfig.class);
    try {
      String template = request.getParameter("template");
      if (template == null) {
        Map<String, String[]> keys = new LinkedHashMap<String, String[]>();
        for (String t : TEMPLATES) {
          // try-with-resources closes each template stream even if key retrieval fails.
          try (InputStream in = open(t)) {
            keys.put(t, merger(config, t).retrieveKeys(in));
          }
        }
        request.setAttribute("templates", keys);
        return mapping.findForward("success");
      }
      if (!Arrays.asList(TEMPLATES).contains(template)) {
        // Returning null tells Struts the response is complete, so nothing is forwarded after the
        // 404.
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
        return null;
      }
      Map<String, String> values = new HashMap<String, String>();
      for (Object name : request.getParameterMap().keySet()) {
        if (((String) name).startsWith("key.")) {
          // The first value of each key. parameter is used with the prefix stripped, e.g.
          // key.firstName=Ann gives firstName → Ann.
          values.put(((String) name).substring(4), request.getParameter((String) name));
        }
      }
      String extension = extension(template);
      // Text templates are shown inline as UTF-8. PDF and other templates are sent as an
      // attachment named merged-<template>, with application/pdf only for pdf.
      if (extension.equals("txt")) {
        response.setContentType("text/plain;charset=UTF-8");
      } else {
        response.setContentType(extension.equals("pdf") ? "application/pdf" : "application/octet-stream");
        response.setHeader("Content-Disposition", "attachment; filename=\"merged-" + template + "\"");
      }
      try (InputStream in = open(template)) {
        // The merger writes directly to the response stream, which is why main returns null
        // afterwards.
        merger(config, template).substituteForKeys(in, response.getOutputStream(), values);
      }
      return null;
    } catch (Exception e) {
      // Any checked failure, from reading a template to writing the response, is rethrown
      // unchecked.
      throw new IllegalStateException(e);
    }
  }

  private static TemplateMerger merger(TemplateMergerConfig config, String template) {
    return config.getTemplateMerger(config.getDefaultConfig(), extension(template));
  }

  private static String extension(String template) {
    // Takes the text after the last dot, e.g. "letter.odt" gives "odt"; a name without a dot is
    // returned whole, because lastIndexOf gives -1.
    return template.substring(template.lastIndexOf('.') + 1);
  }

  private static InputStream open(String template) {
    return MergeAction.class.getResourceAsStream("/templates/" + template);
  }
}
