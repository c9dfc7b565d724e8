package com.torneno.asi.components.securityManager.grid;

import com.torneno.asi.components.common.Descriptor;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.grid.DynamicGridType;
import com.torneno.asi.components.grid.internal.CellDefinition;
import com.torneno.asi.components.grid.internal.ColumnDefinition;
import com.torneno.asi.components.grid.internal.GridTypeDefinition;
import com.torneno.asi.components.securityManager.MappedSecurityEntry;
import com.torneno.asi.components.securityManager.SecurityManagerForm;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfig;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfiguration;
import com.torneno.asi.components.securityManager.config.SecurityRole;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.i18n.LocaleUtils;
import com.torneno.services.ServiceContext;
import com.torneno.util.BundleUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;

/**
 * This is the concrete implementation of the dynamic grid type used for the Security Manager component. Sorting and
 * the users-only column title are controlled by request attributes read when the grid type is created.
 *
 */
public class SecurityManagerType extends DynamicGridType {
  private final static Logger LOG = Logger.getLogger(SecurityManagerType.class.getName());

  private static final String IS_SORTING_DISABLED = "isSortingDisabled";

  private static final String IS_USERS_ONLY = "isUsersOnly";

  /**
   * @param serviceContext
   *          The ServiceContext in which to create this dynamic grid.
   * @param request
   *          An HTTP request.
   * @param actionForm
   *          The components ActionForm.
   * @return A grid type definition or null if an error occurred.
   */
  @Override
  public GridTypeDefinition createGridType(ServiceContext serviceContext, HttpServletRequest request,
                                           ActionForm actionForm) {
    // Returns null on any exception, including a request attribute that is not a Boolean, so
    // callers must handle a missing definition.
    GridTypeDefinition def = new GridTypeDefinition();
    def.setType(SecurityManagerType.class);

    try {
      boolean disableSorting = false;
      boolean isUsersOnly = false;

      // Absent attributes leave sorting on and give the people column its general title.
      if (request.getAttribute(IS_SORTING_DISABLED) != null) {
        disableSorting = ((Boolean) request.getAttribute(IS_SORTING_DISABLED)).booleanValue();
      }

      if (request.getAttribute(IS_USERS_ONLY) != null) {
        isUsersOnly = ((Boolean) request.getAttribute(IS_USERS_ONLY)).booleanValue();
      }

      SecurityManagerForm form = (SecurityManagerForm) actionForm;
      String securityType = form.getSecurityType();

      SecurityManagerConfig configObject = (SecurityManagerConfig) ConfigObjectRepository
          .getConfigObject(SecurityManagerConfig.class);
      SecurityManagerConfiguration smc = configObject.getSecurityConfiguration(securityType);

      final Descriptor desc = new Descriptor();
      desc.setType(MappedSecurityEntry.class);

      // Add the descriptor for each row in the grid.
      desc.setValue(
          "type={key.type},id=\"{key.id}\",firstName=\"{displayValues.firstName}\","
              + "lastName=\"{displayValues.lastName}\",groupName=\"{displayValues.groupName}\","
              + "roles={jsonRoles}");

      def.addDescriptor(desc);

      // Add the description for the checkbox column.
      def.addColumnDefinition(createColumnDefinition("", false, "input", "type=checkbox,value=", ""));

      // The people column sorts on sortValue, which SecurityManagerData sets to a last name or
      // group name; the title only changes between the general and users-only text.
      String peopleColumnDisplay = "";
      if (!isUsersOnly) {
        peopleColumnDisplay = BundleUtils.getText(SecurityManagerType.class, LocaleUtils.getCurrentLocale(request),
            "grid.display_name");
      } else {
        peopleColumnDisplay = BundleUtils.getText(SecurityManagerType.class, LocaleUtils.getCurrentLocale(request),
            "grid.display_name_users");
      }

      def.addColumnDefinition(createColumnDefinition(peopleColumnDisplay, !disableSorting, "people", "{people}",
          "sortValue"));

      // Need the current locale for getting the localized names of the security roles
      Locale currentLocale = LocaleUtils.getCurrentLocale(request);

      SecurityRole[] roles = smc.getRoles();

      // Track when we meet a deny
      boolean isDenyPresent = false;

      // Column order is checkbox, people, then one column per role with only the first deny shown.
      // SecurityManagerData numbers role columns with the same skip rule, so both must change
      // together or the role columns will not line up.
      for (int i = 0; i < roles.length; i++) {
        // Only process one deny, then skip any others
        if (roles[i].isDeny()) {
          if (isDenyPresent) {
            continue;
          }

          isDenyPresent = true;
        }

        // Adding radio button column
        String tokenValue = "type=radio,checked={roleMap." + roles[i].getName() + "},disabled=true";

        def.addColumnDefinition(createColumnDefinition(roles[i].getLocalizedName(smc.getBundlePath(), currentLocale),
            false, "input", tokenValue, ""));

      }

      return (def);
    } catch (Exception e) {
      LOG.error("An error occurred creating the SecurityManger dynamic grid type.", e);

      return (null);
    }
  }

  /**
   * Convenience method to create an ColumnDefinition.
   *
   * @param colDisplay
   *          The display text for the column.
   * @param isSortable
   *          Whether or not this column is sortable.
   * @param tokenType
   *          The type of token to add.
   * @param tokenValue
   *          The value of the token to add.
   * @param sortAttribute
   *          The sort attribute if this is a people column.
   * @return A column definition that describes the requested column.
   */
  private ColumnDefinition createColumnDefinition(String colDisplay, boolean isSortable, String tokenType,
                                                  String tokenValue, String sortAttribute) {
    // sortAttribute is empty for every column except the people column, and each column holds
    // exactly one cell with one token.
    ColumnDefinition col = new ColumnDefinition();

    // The column display text.
    col.setDisplayName(colDisplay);

    col.setSortable(isSortable);

    CellDefinition cell = new CellDefinition();

    cell.setType(MappedSecurityEntry.class);
    cell.setSortAttribute(sortAttribute);

    // Add the requested cell.
    Token t = new Token(tokenType, tokenValue);
    cell.addToken(t);

    col.addCellDefinition(cell);

    return (col);
  }
}
