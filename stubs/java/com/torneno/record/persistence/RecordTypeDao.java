/* Stand-in for the Torneno platform: the views a record type is read in. */
package com.torneno.record.persistence;

public interface RecordTypeDao {

  enum View {
    Template
  }
}
