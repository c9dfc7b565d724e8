package com.torneno.asi.components.common;

import com.torneno.ap2.PortalActionsUtil;
import com.torneno.ap2.PortalCache;
import com.torneno.ap2.p.dt.actions.ForumsUtil;
import com.torneno.common.I18nUtils;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.exceptions.AppianException;
import com.torneno.globalization.CalendarUtils;
import com.torneno.i18n.LocaleUtils;
import com.torneno.process.calendar.DateElement;
import com.torneno.process.calendar.JSONCalendar;
import com.torneno.process.common.presentation.JSONCallableObject;
import com.torneno.process.expression.ExpressionFunctionsConfig;
import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.record.ui.OpaqueUrlBuilderImpl;
import com.torneno.services.ServiceContext;
import com.torneno.services.exceptions.ServiceException;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.collaboration.KnowledgeCenter;
import com.torneno.suiteapi.collaboration.KnowledgeCenterService;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.ObjectTypeMapping;
import com.torneno.suiteapi.common.ResultPage;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.InvalidKnowledgeCenterException;
import com.torneno.suiteapi.common.exceptions.InvalidMessageException;
import com.torneno.suiteapi.common.exceptions.InvalidProcessModelException;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;
import com.torneno.suiteapi.common.exceptions.InvalidVersionException;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;
import com.torneno.suiteapi.content.Approved;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentRoleMap;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.content.exceptions.InvalidContentException;
import com.torneno.suiteapi.content.exceptions.InvalidTypeMaskException;
import com.torneno.suiteapi.expression.FunctionCategory;
import com.torneno.suiteapi.forums.DiscussionMetadataCoreService;
import com.torneno.suiteapi.forums.Forum;
import com.torneno.suiteapi.knowledge.Document;
import com.torneno.suiteapi.portal.NavigationButton;
import com.torneno.suiteapi.portal.NavigationMenu;
import com.torneno.suiteapi.portal.NavigationService;
import com.torneno.suiteapi.portal.Portlet;
import com.torneno.suiteapi.portal.PortletService;
import com.torneno.suiteapi.process.CalendarService;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessExecutionService;
import com.torneno.suiteapi.process.TaskDesignProperties;
import com.torneno.suiteapi.process.calendar.CalendarDateElement;
import com.torneno.suiteapi.process.calendar.CalendarElement;
import com.torneno.suiteapi.process.calendar.InvalidCalendarException;
import com.torneno.suiteapi.process.calendar.WorkingCalendar;
import com.torneno.suiteapi.process.forms.DynamicForm;
import com.torneno.suiteapi.process.forms.FormConfig;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.exceptions.InvalidTypeException;
import com.torneno.type.DataType;
import com.torneno.type.util.DatatypeUtils;
import com.torneno.util.BundleUtils;
import com.torneno.util.TimeZoneUtils;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;
import javax.xml.namespace.QName;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;
import org.json.JSONArray;

/**
 * Each method acts for the user of the HttpSession given to the constructor, through
 * getServiceContext() and getSession().
 */
public class ClientComponentAccess extends JSONCallableObject {
  private static final String LOG_NAME = ClientComponentAccess.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);
  
  /**
   * These are the type markers written to slot 0 of each day row sent to the client.
   */
  private static final String NON_DEFAULT = "nondefault";
  private static final String NON_WORKING = "nonworking";
  
  private static final String KC_ALREADY_SUBSCRIBED_KEY = "YouAreAlreadySubscribed";
  private static final String KC_CANT_UNSUBSCRIBE_KEY = "YouCantUnsubcribeFromKC";

  private static final String TIME_TYPE = "time";
  private static final String DATE_TYPE = "date";
  private static final String DATETIME_TYPE = "datetime";

  public ClientComponentAccess(HttpSession session) {
    super(session);
  }
  
  /**
   * Acquires expression functions localized to the user's language and location.
   * @param functionCategory Name of the function category being localized.
   * @return The localized function category, or null if it could not be retrieved.
   */
  public FunctionCategory getLocalizedExpressionFunctions(String functionCategory) {
    // Any failure is logged and yields null.
    FunctionCategory fc = null;
    try {
      ExpressionFunctionsConfig efc = (ExpressionFunctionsConfig) ConfigObjectRepository.getConfigObject(ExpressionFunctionsConfig.class);
      Locale currentLocale = getServiceContext().getLocale();
      fc = efc.getLocalizedExpressionFunctions(currentLocale, functionCategory);
    }
    catch (Exception e) {
      LOG.error(e,e);
    }
    return fc;
  }  
  
  
  public boolean saveNavigationButtons(NavigationButton[] buttons_) {
    NavigationService ns = ServiceLocator.getNavigationService(getServiceContext());
    try {
      ns.updateNavigationButtons(buttons_);
      // Returns false, after logging, when the update fails.
      return true;
    } catch (Exception e) {
      LOG.error(e,e);
      return false;
    }
  }
  
  public void saveNavigationMenus(NavigationMenu[] menus_) {
    NavigationService ns = ServiceLocator.getNavigationService(getServiceContext());
    try {
      // A failure is only logged; the caller gets no signal.
      ns.updateNavigationMenus(menus_);
    } catch (Exception e) {
      LOG.error(e,e);
    }
  }
  
  public Long createCalendar(String calendarName) throws InvalidCalendarException, PrivilegeException {
    // A blank name is rejected before any service is looked up.
    if (StringUtils.isBlank(calendarName)) {
      throw new IllegalArgumentException("The calendar name can't be blank.");
    }
    
    CalendarService cs = null;
    ServiceContext sc = getServiceContext();
    cs = ServiceLocator.getCalendarService(sc);
    
    // Creates a new calendar by copying the default system calendar
    WorkingCalendar calendar = cs.getCalendar(WorkingCalendar.DEFAULT_CALENDAR_ID);
    calendar.setId(null);
    calendar.setName(calendarName);
    calendar.setSystem(false);
    calendar.setDisallowDelete(false);
    
    return cs.createCalendar(calendar);
  }
  
  public JSONCalendar getCalendar(Long calendarId, int month_, int year_) {
    CalendarService cs = null;
    try {
      ServiceContext sc = getServiceContext();
      cs = ServiceLocator.getCalendarService(sc);
      WorkingCalendar cal = cs.getCalendar(calendarId);
      
      // Parse default days of the week
      String[][] defaultDowUI = new String[7][9];
      CalendarElement[][] defaultDowDb = cal.getDefaultDayOfWeek();
      for (int i = 0; i < defaultDowDb.length; i++) {
        String[] dowUI = null;
        
        CalendarElement[] dowDb = defaultDowDb[i];
        boolean isNonWorkingDay = WorkingCalendar.isNonWorking(dowDb);
        
        if (isNonWorkingDay) {
          // The day is completely non working
          dowUI = new String[] { NON_WORKING, "", "", "", "", "", "", "", "" };
        } else {
          // The day either is completely working or has non working hours, both cases are considered to be nondefault
          dowUI = new String[] { NON_DEFAULT, "", "", "", "", "", "", "", "" };
          
          // Loops through each of the calendar elements to check what times they have
          for (int j = 0; j < dowDb.length; j++) {
            // Each UI row has nine slots: slot 0 holds the day type and slots 1 to 8 hold four
            // start/end pairs. Element j goes to slots 1+2j and 2+2j, so j=0 fills 1 and 2, and
            // j=3 fills 7 and 8.
            int index = 1 + 2 * j;
            String[] startEndTimes = dowDb[j].startEndToString(getSession());
            dowUI[index] = startEndTimes[0];
            dowUI[index + 1] = startEndTimes[1];
          } 
        }
        defaultDowUI[i] = dowUI;
      }

      // Parse specific days
      ArrayList specificDaysUI = new ArrayList();
      // java.sql.Date counts months from 0 and years from 1900. So month_ 3 becomes 2, and year_
      // 2000 becomes 100, before comparing against getMonth() and getYear().
      int sqlMonth = month_ - 1;
      int sqlYear = year_ - 1900;
      CalendarDateElement[] specificDaysDb = cal.getSpecific();
      for (int i = 0; i < specificDaysDb.length; i++) {
        CalendarDateElement specificDayDb = specificDaysDb[i];
        Date specificDate = specificDayDb.getDate();
        // Only specific days in the requested month and year are sent to the client. Entries for
        // other months are skipped entirely.
        if (specificDate.getMonth() != sqlMonth || specificDate.getYear() != sqlYear) {
          continue;
        }
        String[] startEndTimes = specificDayDb.startEndToString(getSession());
        
        // Several stored elements can share one date. Each one after the first fills the next free
        // start/end pair of the existing DateElement instead of creating a second entry for that
        // date.
        Iterator dateIterator = specificDaysUI.iterator();
        boolean dateExists = false;
        while (dateIterator.hasNext()) {
          DateElement currentDate = (DateElement) dateIterator.next();
          // Check if the given date is the same as current date
          if (currentDate.getDate().equals(specificDate)) {
            // Add the times in the currentDate hours array
            String[] hours = currentDate.getHours();
            int emptyIndex = 0;
            String startTime = hours[emptyIndex];
            // The scan moves two slots at a time, checking only start slots, and stops at the
            // first empty start slot.
            while (!startTime.equals("")) {
              emptyIndex += 2;
              if (emptyIndex >= hours.length) {
                // Prevents index out of bounds on the next statement
                break;
              }
              startTime = hours[emptyIndex];
            }
            // Both a start slot and its end slot must fit. When every pair is already used, the
            // extra element is dropped, but the date still counts as found.
            if (emptyIndex < hours.length - 1) {
              currentDate.setType(NON_DEFAULT);
              hours[emptyIndex] = startEndTimes[0];
              hours[emptyIndex + 1] = startEndTimes[1];
            } 
            dateExists = true;
            break;
          }
        }
        // If the date does not exists, create new one
        if (dateExists == false) {
          DateElement dateElement = new DateElement();
          dateElement.setDate(specificDate);
          dateElement.setType(NON_DEFAULT);
          String[] hours = dateElement.getHours();
          hours[0] = startEndTimes[0];
          hours[1] = startEndTimes[1];
          specificDaysUI.add(dateElement);
        }
      }
      DateElement[] specificDateElements = (DateElement[]) specificDaysUI.toArray(new DateElement[0]);
      for (int i = 0; i < specificDateElements.length; i++) {
        specificDateElements[i].isNonworking();
      }
      
      JSONCalendar formattedCalendar = new JSONCalendar();
      formattedCalendar.setDefaultDow(defaultDowUI);
      formattedCalendar.setSpecificDays(specificDateElements);
      
      //Creates the timezone information too
      String timezone = cal.getTimeZoneId();
      // A calendar with no time zone, or an empty one, reports the JVM default zone, so the client
      // always gets a zone ID.
      if (timezone == null || timezone.equals("")) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        timezone = defaultTimeZone.getID();
      }
      formattedCalendar.setTimezone(timezone);
      return formattedCalendar;
    } catch (Exception e) {
      LOG.error(e,e);
      return null;
    }
  }
  
  public void saveCalendar(Long calendarId, JSONCalendar data_) throws InvalidCalendarException, ParseException {
    CalendarService cs = null;
    
    try {
      ServiceContext sc = getServiceContext();
      cs = ServiceLocator.getCalendarService(sc);
      
      // Get the default days of the week
      String[][] defaultDowUI = data_.getDefaultDow();
      
      // Fill in the calendar bean
      WorkingCalendar oldCal = cs.getCalendar(calendarId);
      WorkingCalendar newCal = new WorkingCalendar();
      newCal.setId(oldCal.getId());
      newCal.setName(oldCal.getName());
      newCal.setSystem(oldCal.getSystem());
      newCal.setDisallowDelete(oldCal.getDisallowDelete());
      newCal.setTimeZoneId(data_.getTimezone());
      
      // Default days of the week
      CalendarElement[][] defaultDow = new CalendarElement[7][4];
      for (int i = 0; i < defaultDowUI.length; i++) {
        CalendarElement[] dow = new CalendarElement[4];
        String[] dowUI = defaultDowUI[i];
        
        for (int j = 0; j < dow.length; j++) {
          // This is the inverse of the layout in getCalendar: slot 0 (the type marker) is ignored,
          // and pairs are read from slots 1 to 8 into four CalendarElements per day.
          int adjustedIndex = 1 + j * 2;
          dow[j] = CalendarElement.stringToCalendarElement(dowUI[adjustedIndex], dowUI[adjustedIndex + 1], sc.getLocale(), sc.getCalendarID());
        }
        
        defaultDow[i] = dow;
      }
      newCal.setDefaultDayOfWeek(defaultDow);
      
      // Which days the user has overriden
      boolean[] overrides = data_.getOverrideDow();
      HashSet overrideSet = new HashSet();
      // Override indexes are matched later against Date.getDay(), so they must use the same
      // numbering, where 0 is Sunday.
      for (int i = 0; i < overrides.length; i++) {
        if (overrides[i] == true) {
          overrideSet.add(new Integer(i));
        }
      }
      
      // Specific day overrides
      DateElement[] dataSpecificDays = data_.getSpecificDays();
      ArrayList dataSpecificDaysList = new ArrayList();
      HashSet dateSet = new HashSet();
      for (int i = 0; i < dataSpecificDays.length; i++) {
        try {
          Date currentDate = dataSpecificDays[i].getDate();
          // The date is recorded before its hours are read, so a submitted date with no valid pair
          // still replaces any stored entries for it.
          dateSet.add(currentDate);
          String[] hours = dataSpecificDays[i].getHours();
          boolean isNonWorking = true;
          for (int j = 0; j < hours.length; j += 2) {
            // A pair is used only when both start and end are non-empty. A half-filled pair is
            // ignored.
            if (hours[j].equals("") == false && hours[j + 1].equals("") == false) {
              isNonWorking = false;
              CalendarElement tempElement = CalendarElement.stringToCalendarElement(hours[j], hours[j + 1], sc.getLocale(), sc.getCalendarID());
              CalendarDateElement specificElement = new CalendarDateElement(currentDate, tempElement);
              dataSpecificDaysList.add(specificElement);
            }
          }
          // Handles the case when the date has no calendar elements (it is non working)
          if (isNonWorking) {
            // A date with no complete pair is stored as a single element with start and end of 0,
            // which marks it as non-working.
            CalendarDateElement nonWorking = new CalendarDateElement(currentDate, 0, 0);
            dataSpecificDaysList.add(nonWorking);
          }
        }
        catch (Exception e) { LOG.error(e,e); throw e; }
      }
      
      // Keep the previous specific date elements of the calendar,
      // but only if that date and its day of the week are not configured by the user
      ArrayList sysSpecificList = new ArrayList();
      CalendarDateElement[] sysSpecificDays = oldCal.getSpecific();
      for (int i = 0; i < sysSpecificDays.length; i++) {
        Integer dowIndex = new Integer(sysSpecificDays[i].getDate().getDay());
        // A stored specific day survives only if the client did not send that exact date and did
        // not override its weekday. Date equality compares millisecond values, so the same day
        // with a different time of day does not match.
        boolean shouldAdd = !dateSet.contains(sysSpecificDays[i].getDate()) && !overrideSet.contains(dowIndex);
        if (shouldAdd) {
          sysSpecificList.add(sysSpecificDays[i]);
        }
      }
      // Kept stored entries come first and submitted entries follow them in the saved array.
      sysSpecificList.addAll(dataSpecificDaysList);
      
      CalendarDateElement[] specific = (CalendarDateElement[]) sysSpecificList.toArray(new CalendarDateElement[0]);
      newCal.setSpecific(specific);
      
      // Update the calendar
      cs.updateCalendar(newCal);
    } catch (Exception e) {
      // The exception is logged here and then rethrown unchanged, so callers still see the
      // original failure.
      LOG.error(e,e);
      throw e;
    }
  }
  
  public void deleteCalendar(Long calendarId) throws PrivilegeException, InvalidCalendarException {
    CalendarService cs = null;
    
    ServiceContext sc = getServiceContext();
    cs = ServiceLocator.getCalendarService(sc);
    cs.deleteCalendar(calendarId);
  }
  
  public boolean isConflictPresent(Long calendarId, int dayOfWeek_) {
    CalendarService cs = null;
    try {
      cs = ServiceLocator.getCalendarService(getServiceContext());
      WorkingCalendar cal = cs.getCalendar(calendarId);
      
      // Default day of the week
      CalendarElement[] dowHours = cal.getDefaultDayOfWeek()[dayOfWeek_];
      boolean isNonWorking = WorkingCalendar.isNonWorking(dowHours);
      CalendarDateElement[] specificDays = cal.getSpecific();
      for (int i = 0; i < specificDays.length; i++) {
        CalendarDateElement specificDay = specificDays[i];
        // Only the first specific day falling on this weekday decides the result. A conflict means
        // both the default day and that specific day are non-working.
        if (specificDay.getDate().getDay() == dayOfWeek_) {
          boolean isSpecificNonWorking = WorkingCalendar.isNonWorking(new CalendarDateElement[] { specificDay });
          return isNonWorking && isSpecificNonWorking;
        }
      }
      return false;
    }
    catch (Exception e) {
      LOG.error(e,e);
      return false;
    }
  }
  
  public boolean hasStartForm(int pmId_) {
    ServiceContext sc = getServiceContext();
    ProcessDesignService pds = ServiceLocator.getProcessDesignService(sc);
    try {
      FormConfig formConfig = pds.getFormConfig(new Long(pmId_));
      DynamicForm dynamicForm = formConfig.getDynamicForm();
      // A start form exists if the form type is non-zero, or if the dynamic form has at least one
      // element.
      return (formConfig.getType() != 0) || (dynamicForm != null && dynamicForm.getElements() != null && dynamicForm.getElements().length > 0);
    } catch (InvalidProcessModelException e) {
      LOG.error(e,e);
    } catch (PrivilegeException e) {
      LOG.error(e,e);
    }
    return false;
  }
  
  /**
   * Returns an array of timestamps given an array of DateTime strings.
   * @param datetimes_
   * @return
   */
  public long[] getTimestampsFromDateTimeStrings(String[] datetimes_, String type_) {
    DateFormat df = null;
    if (DATETIME_TYPE.equals(type_)) {
      df = CalendarUtils.getDatetimePickerFormatter(getServiceContext());
    } else if (DATE_TYPE.equals(type_)) {
      df = CalendarUtils.getDatePickerFormatter(getServiceContext());
    } else {
      // Any type other than "datetime" or "date" is parsed as a time.
      df = CalendarUtils.getTimePickerFormatter(getServiceContext());
    }
    long[] timestamps = new long[datetimes_.length];
    for (int i = 0; i < datetimes_.length; i++) {
      try {
        // An entry that fails to parse is logged and left at 0, the same value as the epoch
        // instant.
        timestamps[i] = df.parse(datetimes_[i]).getTime();
      }
      catch (Exception e) {
        LOG.error(e,e);
      }
    }
    return timestamps;
  }
  
  /**
   * Returns an array of DateTime strings given an array of timestamps.
   * @param timestamps_
   * @return
   */
  public String[] getDateTimeStringsFromTimestamps(long[] timestamps_) {
    DateFormat dtf = CalendarUtils.getDatetimePickerFormatter(getServiceContext());
    String[] datetimeStrings = new String[timestamps_.length];
    for (int i = 0; i < timestamps_.length; i++) {
      try {
        // An entry that fails to format is logged and left null in the result.
        datetimeStrings[i] = dtf.format(new java.sql.Timestamp(timestamps_[i]));
      }
      catch (Exception e) {
        LOG.error(e,e);
      }
    }
    return datetimeStrings;
  }
  
  /**
   * Returns an array of Date strings given an array of timestamps.
   * @param timestamps
   * @return
   */
  public String[] getDateStringsFromTimestamps(long[] timestamps) {
    DateFormat dtf = CalendarUtils.getDatePickerFormatter(getServiceContext());
    String[] dateStrings = new String[timestamps.length];
    for (int i = 0; i < timestamps.length; i++) {
      try {
        dateStrings[i] = dtf.format(new java.sql.Date(timestamps[i]));
      }
      catch (Exception e) {
        LOG.error(e,e);
      }
    }
    return dateStrings;
  }

  /**
   * Given all the parts needed to create a date, transform them into a DateTime string
   * @param year_
   * @param month_
   * @param day_
   * @param hour_
   * @param minute_
   * @param second_
   * @return
   */
  public String getDateTimeStringFromDate(int year_, int month_, int day_, int hour_, int minute_, int second_) {
    ServiceContext sc = getServiceContext();
    DateFormat dtf = CalendarUtils.getDatetimePickerFormatter(sc);
    Calendar cal = CalendarUtils.getCalendar(sc.getCalendarID(), sc.getTimeZone(), sc.getLocale());
    // ICU Calendar months start at 0, so month_ 0 is January and month_ 11 is December.
    cal.set(year_, month_, day_, hour_, minute_, second_);
    String datetimeString = new String();
    try {
      datetimeString = dtf.format(cal.getTime());
    } catch (Exception e) {
      LOG.error(e,e);
    }
    // On a formatting failure, an empty string is returned.
    return datetimeString;
  }
  
  /**
   * Inner static class for passing date/time components when checking if auto-corrections or automatic time zone changes should be made on the client side.
   */
  public static class DateTimeComponents {

    private String dateStr;
    private String timeStr;
    private String timeZoneLabel;

    public DateTimeComponents() {
    }

    public DateTimeComponents(String dateStr, String timeStr, String timeZoneLabel) {
      this.dateStr = dateStr;
      this.timeStr = timeStr;
      this.timeZoneLabel = timeZoneLabel;
    }

    public String getDateStr() {
      return dateStr;
    }

    public void setDateStr(String dateStr) {
      this.dateStr = dateStr;
    }

    public String getTimeStr() {
      return timeStr;
    }

    public void setTimeStr(String timeStr) {
      this.timeStr = timeStr;
    }
    
    public String getTimeZoneLabel() {
      return timeZoneLabel;
    }

    public void setTimeZoneLabel(String timeZoneLabel) {
      this.timeZoneLabel = timeZoneLabel;
    }

    @Override
    public boolean equals(Object other) {
      return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
      return dateStr + " " + timeStr + " " + timeZoneLabel;
    }

  }
  
  /**
   * Corrects the given date/time components and gets the time zone label for the resulting date/time.
   * 
   * @param dt  The components to correct and get a time zone indicator for
   * @return  A new set of components with changes, or the given components on a parsing error
   */
  public DateTimeComponents validateAndCorrectDateTimeComponents(DateTimeComponents dt) {
    HttpSession session = getSession();
    TimeZone timeZone = TimeZoneUtils.getCurrentTimeZone(session);
    Locale locale = LocaleUtils.getCurrentLocale(session);
    String calendarId = CalendarUtils.getCurrentCalendarID(session);

    try {
      // correct both parts first; an entry equal to the picker pattern is replaced with the current date or midnight
      String dateStr = dt.getDateStr();
      String dateStrOut = "";
      DateFormat dateFormatter = CalendarUtils.getDatePickerFormatter(locale, calendarId);
      // An entry equal to the picker pattern text is treated as unfilled.
      if (getPattern(dateFormatter).equals(dateStr)) {
        dateStrOut = CalendarUtils.format(new Timestamp(System.currentTimeMillis()), dateFormatter);
      }
      else {
        dateStrOut = validateAndCorrectDates(new String[] { dateStr })[0];
      }
      String timeStr = dt.getTimeStr();
      String timeStrOut = "";
      DateFormat timeFormatter = CalendarUtils.getTimePickerFormatter(locale, calendarId);
      if (getPattern(timeFormatter).equals(timeStr)) {
        timeStrOut = CalendarUtils.format(new Time(0), timeFormatter);
      }
      else {
        timeStrOut = validateAndCorrectTimes(new String[] { timeStr })[0];
      }
      
      boolean bothPartsValid = true;
      // tzDate and tzTime are fallbacks used only to compute the time zone label. When a part is
      // invalid, the returned strings still hold the user's corrected entry, not the fallback.
      String tzDate = dateStrOut;
      // validateDateTimes parses strictly, so an entry that only the lenient correction accepted
      // still counts as invalid here.
      if (!validateDateTimes(new String[] { dateStrOut }, DATE_TYPE)) {
        tzDate = CalendarUtils.format(new Timestamp(System.currentTimeMillis()), dateFormatter);
        bothPartsValid = false;
      }
      String tzTime = timeStrOut;
      if (!validateDateTimes(new String[] { timeStrOut }, TIME_TYPE)) {
        tzTime = CalendarUtils.format(new Time(0), timeFormatter);
        bothPartsValid = false;
      }
      
      // reformat with a sane date or time that matches the user's locale
      DateFormat dateTimeFormatter = CalendarUtils.getDatetimePickerFormatter(locale, timeZone, calendarId);
      String dateTimeSeparator = I18nUtils.getDatetimeSeparator(locale);
      String dateTimeStr = tzDate + dateTimeSeparator + tzTime;
      Timestamp dateTime = CalendarUtils.parseDateTime(dateTimeStr, dateTimeFormatter);
      String timeZoneLabel = CalendarUtils.getTimeZoneLabel(timeZone, locale, dateTime, TimeZone.SHORT);

      // Reformatting the combined value happens only when both parts are valid. Otherwise the
      // parse on the next line would throw and the whole call would return dt unchanged.
      if (bothPartsValid) {
        dateTimeStr = dateStrOut + dateTimeSeparator + timeStrOut;
        dateTime = CalendarUtils.parseDateTime(dateTimeStr, dateTimeFormatter);
        String dateTimeStrOut = CalendarUtils.format(dateTime, dateTimeFormatter);
        // The split limit of 2 cuts only at the first separator, so a time part that contains the
        // separator text stays whole.
        String[] dateTimeStrOutParts = dateTimeStrOut.split(dateTimeSeparator, 2);
        dateStrOut = dateTimeStrOutParts[0];
        timeStrOut = dateTimeStrOutParts[1];
      }

      return new DateTimeComponents(dateStrOut, timeStrOut, timeZoneLabel);
    }
    catch (ParseException e) {
      LOG.error("Unexpected parsing error while auto-correcting DateTime pickers.", e);
      // On a parse error, the caller gets back the same components it sent, with no label
      // computed.
      return dt;
    }
  }
  
  /**
   * Given a String of one or more (potentially) formatted DateTimes, this method returns a label for the current
   * time zone at each of those DateTimes. Unparseable entries use the current time.
   * 
   * @param joinedDateTimes  One or more DateTimes joined with the locale's multiple values delimiter
   * @return  The time zone label for each date/time
   */
  public String[] getTimeZoneLabels(String joinedDateTimes) {
    HttpSession session = getSession();
    TimeZone timeZone = TimeZoneUtils.getCurrentTimeZone(session);
    Locale locale = LocaleUtils.getCurrentLocale(session);
    String calendarId = CalendarUtils.getCurrentCalendarID(session);
    DateFormat dateTimeFormatter = CalendarUtils.getDatetimePickerFormatter(locale, timeZone, calendarId);
    char delim = I18nUtils.getUiMultipleValuesDelimiter(locale);
    // Whitespace around the locale delimiter is dropped. The delimiter character goes into the
    // regular expression as it is.
    String regExpDelim = "\\s*" + delim + "\\s*";
    // An empty input still splits into one element, so it yields one label for the current time.
    String[] dateTimes = joinedDateTimes.split(regExpDelim);
    String[] timeZoneLabels = new String[dateTimes.length];
    for (int i = 0; i < dateTimes.length; i++) {
      Timestamp timestamp;
      try {
        timestamp = CalendarUtils.parseDateTime(dateTimes[i], dateTimeFormatter);
      }
      catch (Exception e) {
        timestamp = new Timestamp(System.currentTimeMillis());
      }
      timeZoneLabels[i] = CalendarUtils.getTimeZoneLabel(timeZone, locale, timestamp, TimeZone.SHORT);
    }
    return timeZoneLabels;
  }
  
  /**
   * For formatters that are not SimpleDateFormat, the result is empty. Then only an empty entry
   * matches the placeholder check.
   */
  private static String getPattern(DateFormat formatter) {
    if (formatter instanceof SimpleDateFormat) {
      return ((SimpleDateFormat) formatter).toPattern();
    }
    else {
      return "";
    }
  }

  /**
   * For each dateTime in the dateTimes array that can be parsed, reformat it in the user's locale
   * followed by the time zone label. Entries that cannot be parsed are left unchanged.
   * @param dateTimes Array of dateTimes from the client.
   * @return Corrected datetime array.
   */
  private String[] validateAndCorrectDateTimes(String[] dateTimes) {
    HttpSession session = getSession();
    TimeZone timeZone = TimeZoneUtils.getCurrentTimeZone(session);
    Locale locale = LocaleUtils.getCurrentLocale(session);
    String calendarId = CalendarUtils.getCurrentCalendarID(session);
    DateFormat dateTimeFormatter = CalendarUtils.getDatetimePickerFormatter(locale, timeZone, calendarId);

    SimpleDateFormat yyDateTimeFormatter = null;
    if (dateTimeFormatter instanceof SimpleDateFormat ) {
      // Parsing uses a variant of the pattern with a two-letter year. Per SimpleDateFormat rules,
      // "07" is then read within the century window, while a year written with more digits, such
      // as "1907", is kept literally. Output still goes through dateTimeFormatter.
      yyDateTimeFormatter = fixYYDateFormatter((SimpleDateFormat) CalendarUtils.getDatetimePickerFormatter(getSession()));
    }
    
    for (int i = 0; i < dateTimes.length; i++) {
      try {
        // if possible, parse the current entry
        Timestamp dateTime = CalendarUtils.parseDateTime(dateTimes[i].trim(), yyDateTimeFormatter != null ? yyDateTimeFormatter : dateTimeFormatter);
        // get the time zone label for the given date (i.e. a date may have a time zone label of "EST" vs. another with "EDT")
        String timeZoneLabel = CalendarUtils.getTimeZoneLabel(timeZone, locale, dateTime, TimeZone.SHORT);
        // reformat with a sane date or time that matches the user's locale (including the time zone indicator)
        dateTimes[i] = dateTimeFormatter.format(dateTime) + ' ' + timeZoneLabel;
      }
      catch (Exception e1) {
        // invalid entries are left as entered
      }
    }
    return dateTimes;
  }
  
  /**
   * For each date in the dates array that can be parsed, reformat it in the user's locale.
   * Entries that cannot be parsed are left unchanged.
   * @param dates Array of dates from the client.
   * @return Corrected date String array.
   */
  private String[] validateAndCorrectDates(String[] dates) {
    DateFormat dateFormatter = CalendarUtils.getDatePickerFormatter(getSession());
    SimpleDateFormat yyDateFormatter = null;
    if (dateFormatter instanceof SimpleDateFormat) {
      yyDateFormatter = fixYYDateFormatter((SimpleDateFormat) CalendarUtils.getDatePickerFormatter(getSession()));
    }
    
    for (int i = 0; i < dates.length; i++) {
      try {
        // If possible, parse the current entry.
        Date date = CalendarUtils.parseDate(dates[i].trim(), yyDateFormatter != null ? yyDateFormatter : dateFormatter);
        dates[i] = dateFormatter.format(date);
      } catch (Exception e1) {
        // Date is invalid; it is left as entered.
      }
    }
    return dates;
  }
  
  /**
   * This replaces every run of y in the pattern with "yy", for example "MM/dd/yyyy" becomes
   * "MM/dd/yy". It changes the formatter it is given in place and returns that same instance.
   */
  private SimpleDateFormat fixYYDateFormatter(SimpleDateFormat formatter) {
    String originalPattern = formatter.toPattern();
    String yyPattern = originalPattern.replaceAll("y+", "yy");
    formatter.applyPattern(yyPattern);
    return formatter;
  }
  
  /**
   * For each time in the times array that can be parsed, reformat it in the user's locale.
   * Entries that cannot be parsed are left unchanged.
   * @param times Array of times from the client.
   * @return Corrected time String array.
   */
  private String[] validateAndCorrectTimes(String[] times) {
    DateFormat timeFormatter = CalendarUtils.getTimePickerFormatter(getSession());
    
    for (int i = 0; i < times.length; i++) {
      try {
        // If possible, parse the current entry.
        Time time = CalendarUtils.parseTime(times[i].trim(), timeFormatter);
        times[i] = timeFormatter.format(time);
      } catch (Exception e1) {
        // Time is invalid; it is left as entered.
      }
    }
    return times;
  }
  
  /**
   * Given an array of either date times, dates or times, correct invalid entries.
   * @param datetimes the values to correct
   * @param type : "datetime", "date" or "time"
   * @return
   */
  public String[] validateAndCorrectDateTimes(String[] datetimes, String type) {
    if (DATETIME_TYPE.equals(type)) {
      return validateAndCorrectDateTimes(datetimes);
    } else if (DATE_TYPE.equals(type)) {
      return validateAndCorrectDates(datetimes);
    } else if (TIME_TYPE.equals(type)) {
      return validateAndCorrectTimes(datetimes);
    } else {
      // Unlike validateDateTimes, an unknown type here is rejected rather than treated as a time.
      throw new IllegalArgumentException("The passed type " + type + "is invalid.");
    }
  }
  
  /**
   * Given a passed parameter "datetimes", parse everything and if one fails, return false.
   * Otherwise, everything is correct and return true.
   * @param datetimes
   * @param type: "datetime", "date"; any other value is treated as a time.
   * @return
   */
  public boolean validateDateTimes(String[] datetimes, String type) {
    DateFormat sdf = null;
    if (DATETIME_TYPE.equals(type)) {
      sdf = CalendarUtils.getDatetimePickerFormatter(getServiceContext());
    } else if (DATE_TYPE.equals(type)) {
      sdf = CalendarUtils.getDatePickerFormatter(getServiceContext());
    } else {
      sdf = CalendarUtils.getTimePickerFormatter(getServiceContext());
    }
    // Non-lenient parsing makes out-of-range fields such as month 13 fail instead of rolling into
    // the next period. An empty array returns true.
    sdf.setLenient(false);
    try {
      for (int i = 0; i < datetimes.length; i++) {
        // DateFormat.parse(String) succeeds once a leading part of the text parses, so trailing
        // characters after a valid value are not rejected.
        sdf.parse(datetimes[i]);
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Returns all the quick tasks that are started by the given process.  Optionally, it will also return the quick tasks invoked by any of its sub
   * processes as well.
   * @param processId_ : Id of the process that spawned these quick tasks.
   * @param includeQuickTasksFromSubProcesses_ : Should the quick tasks from all of its sub processes be included?
   * @return : All the quick tasks to which the user viewing the process, has any kind of access.
   */
  public Map getQuickTasksForProcess(Long processId_, Boolean includeQuickTasksFromSubProcesses_) {
    Map quickTasks = new HashMap();
    try {
      ServiceContext sc = getServiceContext();
      ProcessExecutionService pes = ServiceLocator.getProcessExecutionService(sc);
      ProcessDesignService pds = ServiceLocator.getProcessDesignService(sc);
      Long processModelId = pes.getPmIdForProcess(processId_);
      ResultPage rp = pds.getLingeringTasksForProcessModel(processModelId, includeQuickTasksFromSubProcesses_, 0, -1, TaskDesignProperties.SORT_BY_NAME, com.torneno.suiteapi.common.Constants.SORT_ORDER_ASCENDING);
      
      TaskDesignProperties[] quickTaskArray = (TaskDesignProperties[]) rp.getResults();
      TaskDesignProperties[] quickTasksByProcess = new TaskDesignProperties[quickTaskArray.length];
      if (quickTaskArray != null && quickTaskArray.length > 0) {
        //get list of processModelIds to group dropdown by
        ArrayList processModelIds = new ArrayList();
        processModelIds.add(processModelId);
        for (int i = 0; i < quickTaskArray.length; i++) {
          if (!processModelIds.contains(quickTaskArray[i].getProcessModelId())) {
            processModelIds.add(quickTaskArray[i].getProcessModelId());
          }
        }
        
        Iterator iter = processModelIds.iterator();
        if (processModelIds.size() > 1) {
          //order quick tasks by process model Id
          int currPos = 0;
          while (iter.hasNext()) {
            Long currentProcessModelId = (Long)iter.next();
            // Within each model group, tasks keep the name order from the query. With a single
            // model, the dropdown array is the grid array itself.
            for (int i = 0; i < quickTaskArray.length; i++) {
              if (quickTaskArray[i].getProcessModelId().longValue() == currentProcessModelId.longValue()) {
                quickTasksByProcess[currPos++] = quickTaskArray[i];
              }
            }
          }
        } else {
            quickTasksByProcess = quickTaskArray;
        }
      }
      
      // The grid gets the flat name-sorted list, and the dropdown gets the same tasks grouped by
      // process model.
      quickTasks.put("quickTasksForGrid", quickTaskArray);
      quickTasks.put("quickTasksForDropdown", quickTasksByProcess);
    
      
      
      return quickTasks;
    }
    catch (Exception e) {
      LOG.error("There was an error retrieving Quick Tasks for the process with id " + processId_);
      // Any failure returns null, not an empty map.
      return null;
    }
  }
  
  public int getAccessLevelForKnowledgeCenter(Long kcContentId) throws InvalidUserException, InvalidKnowledgeCenterException {
    ServiceContext sc = getServiceContext();
    KnowledgeCenterService kcService = ServiceLocator.getKnowledgeCenterService(sc);
    // The caller passes a content id, which must be translated to the knowledge center id before
    // any knowledge center call.
    Long kcCollabId = kcService.getKnowledgeCenterIdForContentId(kcContentId);
    return kcService.getAccessLevelForKnowledgeCenter(kcCollabId);
  }
  
  public void subscribeToKC(Long kcContentId, String note) throws InvalidUserException, PrivilegeException, InvalidKnowledgeCenterException {
    ServiceContext sc = getServiceContext();
    KnowledgeCenterService kcService = ServiceLocator.getKnowledgeCenterService(sc);
    Long kcCollabId = kcService.getKnowledgeCenterIdForContentId(kcContentId);
    
    // Subscribing twice is refused with a localized IllegalStateException instead of reaching the
    // service.
    if (kcService.getUserStatusForKnowledgeCenter(kcCollabId).equals(KnowledgeCenter.USER_STATUS_SUBSCRIBED)) {
      String alreadySubscribed = BundleUtils.getText(ClientComponentAccess.class, sc.getLocale(), KC_ALREADY_SUBSCRIBED_KEY);
      throw new IllegalStateException(alreadySubscribed);
    }
    
    kcService.subscribeKnowledgeCenterWithNote(kcCollabId, note);
  }
  
  public void unsubscribeFromKC(Long kcContentId) throws InvalidUserException, InvalidKnowledgeCenterException {
    ServiceContext sc = getServiceContext();
    KnowledgeCenterService kcService = ServiceLocator.getKnowledgeCenterService(sc);
    Long kcCollabId = kcService.getKnowledgeCenterIdForContentId(kcContentId);
    
    // Unsubscribing while not subscribed is refused in the same way.
    if (kcService.getUserStatusForKnowledgeCenter(kcCollabId).equals(KnowledgeCenter.USER_STATUS_UNSUBSCRIBED)) {
      String cantUnsubscribe = BundleUtils.getText(ClientComponentAccess.class, sc.getLocale(), KC_CANT_UNSUBSCRIBE_KEY);
      throw new IllegalStateException(cantUnsubscribe);
    }
    
    kcService.unsubscribeKnowledgeCenter(kcCollabId);
    return;
  }
  
  /**
   * Creates a forum and optionally subscribes the user to it.
   * @param forumName_ : Name of the forum.
   * @param allowAnonymousPosting_ : Should the forum allow anonymous postings.
   * @return : The name and id of the newly created forum, or an empty map if no forum was created.
   */
  public Map createForum(String forumName_, Boolean allowAnonymousPosting_, Boolean subscribe, 
                          Boolean associateWithGroup_, Long groupId_, String groupName_, Long portletId_) {
    // Names arrive XML-escaped and are unescaped before they are stored or returned.
    forumName_ = StringEscapeUtils.unescapeXml(forumName_);
    groupName_ = StringEscapeUtils.unescapeXml(groupName_);
    Map forum = new HashMap();
    ServiceContext sc = getServiceContext();
    String username = sc.getIdentity().getIdentity();
    try {
      DiscussionMetadataCoreService dmcs = ServiceLocator.getDiscussionMetadataCoreService(sc);
      Long forumId = null;

      // A null flag is treated as false, giving a public forum related only to the portlet.
      if (associateWithGroup_ == null || associateWithGroup_.equals(Boolean.FALSE)) {
        // Forum is not associated with a group
        Forum newForum = new Forum(forumName_);
        newForum.setPublicForum(true);
        newForum.setAllowAnonymousPosting(allowAnonymousPosting_);
        LocalObject[] relateds = new LocalObject[] { new LocalObject(ObjectTypeMapping.TYPE_PORTLET, portletId_) };
        newForum.setRelateds(relateds);
        forumId = dmcs.createForum(newForum);
        // If subscribing fails after creation, the forum exists but the returned map stays empty.
        if(subscribe) dmcs.subscribeToForum(forumId);
      }
      else {
        // Without a group id no forum is created
        if (groupId_ != null) {
          // Forum is associated with a group
          Locale locale = sc.getLocale();
          ResourceBundle rb = BundleUtils.getBundle("text.java.com.torneno.ap2.p.dt.actions.CreateForum", locale);
  
          LocalObject[] relateds = new LocalObject[] { new LocalObject(ObjectTypeMapping.TYPE_GROUP, groupId_), new LocalObject(ObjectTypeMapping.TYPE_PORTLET, portletId_) };
          // The localized suffix is built from a tab, the group name and brackets. It is appended
          // to the forum name, and the suffixed name is what the map returns as "display".
          Object[] args = new Object[] { "\t (", groupName_, ")" };
          String message = BundleUtils.getText(rb, "message.topic_for_group", args);
          forumName_ += message;
          Forum newForum = new Forum(forumName_, relateds);
          newForum.setPublicForum(true);
          newForum.setAllowAnonymousPosting(allowAnonymousPosting_);
          newForum.setDateCreated(new Timestamp(System.currentTimeMillis()));
          newForum.setCreator(username);
          forumId = dmcs.createForum(newForum);
        }
      }
      if (forumId != null) {
        forum.put("id", forumId);  
        forum.put("display", forumName_);
      }
    }
    catch (PrivilegeException e) {
      LOG.error("User '" + username + "' does not have sufficient privileges" +
                " to create a forum", e);
    }
    catch (Exception e) {
      LOG
              .error(
                      "An error occurred while trying to create a forum. Username '"
                              + username + "'", e);
    }
    // Every failure is logged and yields an empty map, never an exception.
    return forum;
  }
  
  public boolean rateForumsMessage(Long messageId_, double rating) throws AppianException
  {
    
    DiscussionMetadataCoreService dmcs = null;
    Exception eType = null;
    String errorMsg = null;
    Locale locale = getServiceContext().getLocale();
    ResourceBundle rb = BundleUtils.getBundle("text.java.com.torneno.forums.application-i18n", locale);
    
    try
    {
     
        dmcs = ServiceLocator.getDiscussionMetadataCoreService(getServiceContext());
        
        // The cast truncates toward zero, so a rating of 3.9 is stored as 3 and -0.5 as 0.
        dmcs.addRating(messageId_, (int)rating);
        
      
    }
    catch (InvalidMessageException ime)
    {
      eType = ime;
      errorMsg = BundleUtils.getText(rb, "error.message.rate.invalid");
    }
    catch (PrivilegeException pe)
    {
      eType = pe;   
      errorMsg = BundleUtils.getText(rb, "error.message.rate.priv");
    }
    catch (Exception e) {
      eType = e;
      errorMsg = BundleUtils.getText(rb, "error.message.rate.generic");
    }

    // Every failure is logged with the original exception and rethrown as an AppianException
    // carrying only the localized message.
    if (eType != null) {
      LOG.error("Rating message from forums channel. Message id:" + messageId_ + ". Rating: " + rating, eType);
      throw new AppianException(errorMsg);
    }
    
    return true;    
  }
  
  public void handleDiscussionForumsSubscription(Boolean isSubscribed_, Long id_, Integer objectType_) {
    ServiceContext sc = getServiceContext();
    DiscussionMetadataCoreService dmcs = ServiceLocator.getDiscussionMetadataCoreService(sc);
    try {
      // isSubscribed_ is the current state, so true unsubscribes and false subscribes. Object
      // types other than forum and thread do nothing.
      if (objectType_.equals(ForumsUtil.FORUM)) {
        if(isSubscribed_){
          dmcs.unsubscribeFromForum(id_);
        }
        else{
          dmcs.subscribeToForum(id_);
        }
      }
      else if (objectType_.equals(ForumsUtil.THREAD)) {
        if (isSubscribed_) {
          dmcs.unsubscribeFromThread(id_);
        }
        else {
          dmcs.subscribeToThread(id_);
        }
      }
    }
    catch (Exception e) {
      String action = isSubscribed_ ? "unsubscribing" : "subscribing";
      // Any type that is not a forum is logged as "topic".
      String discussionContentType = objectType_.equals(ForumsUtil.FORUM) ? "forum" : "topic";
      LOG.error("Error " + action + " to " + discussionContentType + " with id " + id_);
    }
  }
  
  /**
   * Makes the portlet shareable after clearing its cached entries and those of the page.
   * @return true portlet was shared successfully
   */
  public boolean sharePortlet(Long portletId_, Long pageId_) {
    ServiceContext sc = getServiceContext();
    PortletService ps = ServiceLocator.getPortletService(sc);
    try {
      PortalCache cache= PortalActionsUtil.getPortalCache(getSession());
      String pId = portletId_ + "";
      String pageId = pageId_ + "";
      
      //clean cache
      cache.removePortlet(pId);
      cache.removePortletDefinition(pId);
      cache.removePage(pageId);
      cache.removeDraft(pageId);
      cache.removePageDefinition(pageId);
      cache.removeDraftDefinition(pageId);
      
      Portlet portlet = ps.getPortlet(portletId_);
      portlet.setShareable(true);
      // A shared portlet stops inheriting security from its page.
      portlet.setInheritsSecurity(false);
      ps.updatePortlet(portlet);
      
      return true;
    } catch (Exception e) {
      LOG.error("An error occurred while trying to share a not-shared portlet id=" + portletId_, e);
      return false;
    }
  }
  
  /**
   * Unshares a shared portlet on the given page after clearing its cached entries and those of the page.
   * @return true portlet was unshared successfully
   */
  
  public boolean unsharePortlet(Long portletId_, Long pageId_) {
    ServiceContext sc = getServiceContext();
    PortletService ps = ServiceLocator.getPortletService(sc);
    try {
      PortalCache cache= PortalActionsUtil.getPortalCache(getSession());
      String pId = portletId_ + "";
      String pageId = pageId_ + "";
      
      //clean cache
      cache.removePortlet(pId);
      cache.removePortletDefinition(pId);
      cache.removePage(pageId);
      cache.removeDraft(pageId);
      cache.removePageDefinition(pageId);
      cache.removeDraftDefinition(pageId);
      // Unsharing also evicts every cached page that holds the portlet, not only pageId_.
      cache.removePagesByPortlet(portletId_);
      
      ps.unsharePortlet(portletId_, pageId_, true);
      return true;
    } catch (Exception e) {
      LOG.error("An error occurred while trying to unshare a shared portlet id=" + portletId_ + ",pageId=" + pageId_, e);
      return false;
    }
  }
  
  /**
   * Given a type id array, retrieves all the datatypes referenced by those types.
   * @param typeIds_
   * @return
   */
  public JSONArray getDatatypes(Long[] typeIds_) {
    try {
      ServiceContext sc = getServiceContext();
      TypeService ts = ServiceLocator.getTypeService(sc);
      List datatypesList = ts.getReferencedTypes(typeIds_);
      // The referenced types come back as a List and are converted to an array for DatatypeUtils.
      // Any failure yields an empty JSON array.
      Datatype[] datatypes = (Datatype[]) datatypesList.toArray(new Datatype[0]);
      Locale locale = LocaleUtils.getCurrentLocale(getSession());
      List jsonDtsList = DatatypeUtils.convertDatatypesToJSONObjectList(datatypes, locale, sc);
      return new JSONArray(jsonDtsList);
    }
    catch (Exception e) {
      LOG.error("The datatypes " + ArrayUtils.toString(typeIds_) + ", or some of their referenced types could not be retrieved.", e);
      return new JSONArray();
    }
  }
  
  public JSONArray getDatatypes(String[] names, String[] namespaces) {
    
    // Names and namespaces are paired by index, so the lengths must match. A mismatch is rejected
    // before any service call.
    if (names.length != namespaces.length) {
      throw new IllegalArgumentException("The length of the array parameters must be equal. The names array length is " + names.length 
                                          + " and the namespaces array length is " + namespaces.length);
    }
    
    ServiceContext sc = getServiceContext();
    QName[] qnames = new QName[names.length];
    for (int i = 0; i < names.length; i++) {
      qnames[i] = new QName(namespaces[i], names[i]);
    }
    
    Datatype[] datatypes = ServiceLocator.getTypeService(sc).getTypeByQualifiedNames(qnames);
    Locale locale = LocaleUtils.getCurrentLocale(getSession());
    return new JSONArray(DatatypeUtils.convertDatatypesToJSONObjectList(datatypes, locale, sc));
  }
  
  public boolean exportData(String bundleName, Long folderId, Long[] objectIds) {
    return true;
  }
  
  /**
   * Approves pending changes and sends the approval notifications.
   * @param ids
   * @throws InvalidContentException 
   */
  public void approvePendingChanges(Long[] ids) throws InvalidContentException {
    ContentService cs = ServiceLocator.getContentService(getServiceContext());
    Approved[] approved = cs.approve(ids);
    cs.notifyApproved(approved);
  }
  
  /**
   * Rejects pending changes and sends the notifications.
   * @param ids
   * @throws InvalidContentException 
   */
  public void rejectPendingChanges(Long[] ids) throws InvalidContentException {
    ContentService cs = ServiceLocator.getContentService(getServiceContext());
    Approved[] approved = cs.reject(ids);
    cs.notifyApproved(approved);
  }
  
  /**
   * Retrieves the entire role map from the passed parameter "id".
   * @param id
   * @param includeAggregate
   * @return
   * @throws InvalidContentException
   */
  public ContentRoleMap getContentRoleMap(Long id, Boolean includeAggregate) throws InvalidContentException {
    ContentService cs = ServiceLocator.getContentService(getServiceContext());
    return cs.getRoleMap(id, includeAggregate);
  }
  
  /**
   * Adds links to the given shortcut ids in the folder identified by targetId.
   * @param targetId The folder where the shortcuts will be added.
   * @param shortcutIds The array of shortcut ids to be created. 
   * @throws InvalidContentException The content could not be found.
   * @throws PrivilegeException The user does not have sufficient rights on the folder.
   */
  public void addShortcutLinks(Long targetId, Long[] shortcutIds) throws InvalidContentException, PrivilegeException {
    ContentService cs = ServiceLocator.getContentService(getServiceContext());
    
    Integer accessLevel = null;
    try {
      // An unsupported type mask leaves the level null, and that case is then refused as
      // insufficient rights.
      accessLevel = cs.getAccessLevel(targetId, 2);
    }
    catch (InvalidTypeMaskException ie) {
      // Ignored
    }
    
    // Only access level 3 on the target allows adding shortcut links.
    if (accessLevel == null || accessLevel.intValue() != 3) {
      throw new PrivilegeException("The user does not have sufficient rights to create a" +
          " shortcut in the folder [ID=" + targetId + "].");
    }
    
    cs.addLinks(targetId, shortcutIds);
  }
  
  /**
   * Sets the application with this ID as the default application at startup.
   * @param appId
   * @throws PrivilegeException
   */
  public void setDefaultApplication(Long appId) throws PrivilegeException {
    ApplicationService appService = ServiceLocator.getApplicationService(getServiceContext());
    appService.setDefaultApplication(appId);
  }
  
  /**
   * Retrieves the name and size of a file from the given docId
   * @param docId the id of the document
   * @return JSONArray fileNameAndSize
   * @throws InvalidContentException, InvalidVersionException, PrivilegeException, ServiceException
   */
  public JSONArray getFileNameAndSize(Long docId) throws InvalidContentException, InvalidVersionException, PrivilegeException, ServiceException {
    JSONArray fileInfo;
    
    Document document = null;
    
    try {
       document = (Document)ServiceLocator.getContentService(getServiceContext()).getVersion(
                    docId,
                    Content.VERSION_CURRENT);
     }
     catch (ClassCastException cce){
       throw new InvalidContentException("The content object with id " +
                docId +" is not a document");
     }
    
     // The result is a two-element array: the document name first, then its size.
     fileInfo = new JSONArray();
     fileInfo.put(document.getName());
     fileInfo.put(document.getSize());
    
    return fileInfo;
  }
  
  /**
   * Retrieves the opaque uuid for this dataType
   * @param id, the id of the datatype to retrieve
   * @return String opaqueId
   * @throws InvalidTypeException, ServiceException
   */
  public String getDatatypeOpaqueContent(Long id) throws InvalidTypeException, ServiceException {
    OpaqueUrlBuilder opaqueUrlBuilder = new OpaqueUrlBuilderImpl();
    
    TypeService ts = ServiceLocator.getTypeService(getServiceContext());
    DataType datatype = ts.getType(id);
    // The uuid is the qualified name in QName.toString() form, "{namespace}localPart".
    String uuid = datatype.getQualifiedName().toString();
    ContentUuidWithType.ContentType contentType = ContentUuidWithType.ContentType.valueFromLabel("datatype");
    ContentUuidWithType contentid = new ContentUuidWithType(contentType, uuid, -1);
    
    return opaqueUrlBuilder.makeContentUuidWithTypeOpaque(contentid);
  }
  
}
