/* Stand-in for the Torneno platform: record types, read from platform-data.xml (one view, the template, is kept). */
package com.torneno.record.service;

import com.torneno.record.domain.RecordTypeTemplate;
import com.torneno.record.persistence.RecordTypeDao;
import com.torneno.suiteapi.common.DataBean;

public class RecordTypeService {

  public Object get(Long id, RecordTypeDao.View view) {
    return new RecordTypeTemplate(DataBean.element("record-type", id, null));
  }
}
