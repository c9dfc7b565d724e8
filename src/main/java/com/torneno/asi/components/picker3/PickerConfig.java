package com.torneno.asi.components.picker3;

import com.torneno.common.config.ConfigBeanInheritance;
import com.torneno.common.config.ConfigObject;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.util.BundleUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.namespace.QName;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds picker templates keyed by name in a TreeMap, so listings come out in name order. Call
 * parse (or remove) for each source first, then finish, which resolves inheritance.
 */
public class PickerConfig extends ConfigObject {
    private static final Logger LOG = Logger.getLogger(PickerConfig.class);

    /**
     * Set by parse and stamped on every template added during that parse. remove leaves it
     * unchanged.
     */
    private String currentBundleLocation = null;

    /**
     * Root object for parsing. The digester's "addPickerTemplate" rule calls this once per
     * finished template element.
     */
    public class Add {
        public void addPickerTemplate(PickerTemplate pd) {
            final String typeName = pd.getTypeName();
            final String typeNamespace = pd.getTypeNamespace();

            // The type lookup runs only when both name and namespace are non-blank. Otherwise, or
            // when the type is not found, typedVariableType stays 0 and the template is still
            // registered.
            if (!StringUtils.isBlank(typeName) && !StringUtils.isBlank(typeNamespace)) {
                final ServiceContext sc = ServiceLocator.getAdministratorServiceContext();
                final TypeService ts = ServiceLocator.getTypeService(sc);
                final Datatype datatype = ts.getTypeByQualifiedName(new QName(typeNamespace, typeName), null);
                if (datatype == null) {
                    LOG.error("A display mask with type name " + typeName + " and namespace " + typeNamespace
                            + " was defined but couldn't be found. Make sure you have "
                            + "imported the required type.");
                } else {
                    pd.setTypedVariableType(datatype.getId());
                }
            }
            pd.setBundleLocation(currentBundleLocation);
            // A later template with the same name replaces the earlier one, including its bundle
            // location.
            pickerTemplates.put(pd.getName(), pd);
        }
    }

    /**
     * Uses the same method name as Add so the same digester rules remove templates by name instead
     * of adding them.
     */
    public class Remove {
        public void addPickerTemplate(PickerTemplate pd) {
            removePickerTemplate(pd.getName());
        }
    }

    final private Map<String, PickerTemplate> pickerTemplates = new TreeMap<String, PickerTemplate>();

    /**
     * @return - The list of Pickers
     */
    public List<PickerTemplate> getPickerTemplatesList() {
        // Returns a new list in name order. Changing it does not affect the registry.
        return new ArrayList<PickerTemplate>(pickerTemplates.values());
    }

    /**
     * @return All PickerTemplate definitions in a map (where key = name)
     */
    public Map<String, PickerTemplate> getPickerTemplates() {
        // Returns the live map. Changes made through it change the registry.
        return pickerTemplates;
    }

    /**
     * Removes the PickerTemplate with the given name
     *
     * @param name - The name of the PickerTemplate definition
     */
    public void removePickerTemplate(String name) {
        pickerTemplates.remove(name);
    }

    /**
     * Get a PickerDefinition by its name
     *
     * @param name - The name of the Picker definition
     * @return The Picker definition, or null if not found
     */
    public PickerTemplate getPickerTemplate(final String name) {
        // TreeMap with natural ordering throws NullPointerException for a null name, so a null
        // name does not reach the log-and-return-null path.
        PickerTemplate pd = pickerTemplates.get(name);
        if (pd == null) {
            LOG.error("The Picker Template '" + name + "' cannot be found.");
            return null;
        }
        return pd;
    }

    private Digester _digester = null;

    /**
     * Builds a new digester on every call, so rules never pile up across parses. Setup exceptions
     * are only logged.
     */
    private void initDigester() {
        try {
            _digester = new Digester();
            _digester.setClassLoader(getClass().getClassLoader());
            _digester.setValidating(false);

            _digester.addObjectCreate("pickerConfig/templates/template", PickerTemplate.class);
            _digester.addSetProperties("pickerConfig/templates/template");

            _digester.addObjectCreate("pickerConfig/templates/template/tabs/tab", PickerTab.class);
            _digester.addSetProperties("pickerConfig/templates/template/tabs/tab");
            // Fires at the end of each tab element and appends the tab to the enclosing template.
            _digester.addSetNext("pickerConfig/templates/template/tabs/tab", "addTab"); // Add Tab to Picker

            // The element's body text becomes defaultPickerParameters.
            _digester.addBeanPropertySetter("pickerConfig/templates/template/defaultPickerParameters", "defaultPickerParameters");

            // Maps the "class" attribute onto the validator property.
            _digester.addSetProperties("pickerConfig/templates/template/validator", "class", "validator");
            
            // Maps the "name" attribute onto the autocomplete property.
            _digester.addSetProperties("pickerConfig/templates/template/autocomplete", "name", "autocomplete");

            // SetNext fires when the template element ends. By then its tabs and display masks are
            // already attached, even though the display mask rules are registered below.
            _digester.addSetNext("pickerConfig/templates/template", "addPickerTemplate");

            _digester
                    .addObjectCreate("pickerConfig/templates/template/displayMasks/displayMask",
                                     PickerTemplate.DisplayMask.class);
            _digester.addSetProperties("pickerConfig/templates/template/displayMasks/displayMask");
            _digester.addSetNext("pickerConfig/templates/template/displayMasks/displayMask", "addDisplayMask");

        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * The bundle location must be set before parsing so Add can stamp it. Inheritance is not
     * resolved here; call finish after all sources are parsed.
     */
    public void parse(final InputStream resources, String path) throws Exception {
        currentBundleLocation = BundleUtils.getJspBundleName(path);
        initDigester();
        _digester.push(new Add());
        _digester.parse(resources);
    }

    /**
     * Only each template's name is used. Other attributes in the stream are ignored.
     */
    public void remove(final InputStream resources, String path) throws Exception {
        initDigester();
        _digester.push(new Remove());
        _digester.parse(resources);
    }

    /**
     * Call this at the end of parsing to process things which require all
     * picker templates to exist first (inheritance).
     *
     * @throws Exception
     */
    private void processInheritance() throws Exception {
        // Needs every template registered first so that parents can be found by name. Templates
        // are visited in name order.
        Iterator i = pickerTemplates.entrySet().iterator();
        while (i.hasNext()) {
            PickerTemplate pd = (PickerTemplate) ((Map.Entry) i.next()).getValue();
            pd.resolveInheritance(pickerTemplates);
        }
    }

    /**
     * To be called after parsing is complete. Necessary because some information (inheritance for example) in PickerTemplate will
     * not exist wihout all the PickerTemplates being parsed.
     */
    public void finish() throws Exception {
        processInheritance();
    }

    public static class PickerTemplate extends ConfigBeanInheritance {
        private List _displayMasks = new ArrayList();
        private String _name;
        /**
         * Default column count when the template element gives no "columns" attribute.
         */
        private int _columns = 2;
        private String _validator;
        private String _autocomplete;
        private String _defaultPickerParameters;
        private List _tabs = new ArrayList();
        /**
         * Stays 0 unless Add resolves typeName and typeNamespace to a datatype.
         */
        private long _typedVariableType;
        private String _bundleLocation;
        private String typeName;
        private String typeNamespace;

        /**
         * Fills only what the child left unset: validator, autocomplete and default parameters
         * when null, and display masks only when the child has none. Name, columns, bundle
         * location and typed variable type are never inherited.
         */
        public void populateFromParent(ConfigBeanInheritance parentBean) {
            PickerTemplate parent = (PickerTemplate) parentBean;
            if (getValidator() == null)
                setValidator(parent.getValidator());
            if (getAutocomplete() == null)
                setAutocomplete(parent.getAutocomplete());
            if (getDefaultPickerParameters() == null)
                setDefaultPickerParameters(parent.getDefaultPickerParameters());
            if (getDisplayMasks() == null || getDisplayMasks().length == 0) {
                for (int i = 0; i < parent.getDisplayMasks().length; ++i)
                    addDisplayMask(parent.getDisplayMasks()[i]);
            }
            // Merge keeps the child's tabs first, then appends the parent tabs whose names the
            // child lacks. Example: child [B, C] with parent [A, B] gives [B, C, A].
            if (parent.getTabs().length > 0 && getTabs().length > 0) { // We have to merge tabs
                List l = new ArrayList();
                for (int i = 0; i < getTabs().length; ++i)
                    l.add(getTabs()[i]);
                for (int i = 0; i < parent.getTabs().length; ++i) {
                    boolean found = false;
                    for (int j = 0; j < getTabs().length; ++j) {
                        if (getTabs()[j].getName().equals(parent.getTabs()[i].getName())) { // Only get those that are not defined
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                        l.add(parent.getTabs()[i]);
                }
                setTabs((PickerTab[]) l.toArray(new PickerTab[l.size()]));
            } else if (parent.getTabs().length > 0)
                setTabs(parent.getTabs());
        }

        /**
         * @return The name of the picker
         */
        @Override
        public String getName() {
            return _name;
        }

        /**
         * @param name The name of the picker
         */
        public void setName(String name) {
            _name = name;
        }

        /**
         * @return An array of tabs in the picker
         */
        public PickerTab[] getTabs() {
            // Returns a fresh array. Editing it does not change the template's tabs.
            return (PickerTab[]) _tabs.toArray(new PickerTab[_tabs.size()]);
        }

        /**
         * @param tabs Array of tabs for the picker
         */
        public void setTabs(PickerTab[] tabs) {
            _tabs = Arrays.asList(tabs);
        }

        /**
         * @param tab The tab to add to the array
         */
        public void addTab(PickerTab tab) {
            _tabs.add(tab);
        }

        /**
         * Get a tab by name
         *
         * @param name The name of the tab
         * @return The tab if found, else null
         */
        public PickerTab getTab(String name) {
            // A null name matches nothing.
            if (name == null)
                return null;
            for (int i = 0; i < _tabs.size(); ++i) {
                if (name.equals(((PickerTab) _tabs.get(i)).getName()))
                    return (PickerTab) _tabs.get(i);
            }
            return null;
        }

        /**
         * The number of columns the picker should display (by default)
         *
         * @return
         */
        public int getColumns() {
            return _columns;
        }

        /**
         * @param columns The number of columns
         */
        public void setColumns(int columns) {
            _columns = columns;
        }

        /**
         * @return the autocomplete service to hook into picker for auto complete
         */
        public String getAutocomplete() {
            return _autocomplete;
        }

        /**
         * @param autocomplete the name of the auto complete service to hook into for picker
         */
        public void setAutocomplete(String autocomplete) {
            this._autocomplete = autocomplete;
        }

        /**
         * @return The name of the validator to use
         */
        public String getValidator() {
            return _validator;
        }

        /**
         * @param validator The name of the validator to use
         */
        public void setValidator(String validator) {
            _validator = validator;
        }

        /**
         * @return The display masks the picker supports
         */
        public DisplayMask[] getDisplayMasks() {
            return (DisplayMask[]) _displayMasks.toArray(new DisplayMask[_displayMasks.size()]);
        }

        /**
         * @param displayMasks The display masks the picker supports
         */
        public void setDisplayMasks(List displayMasks) {
            _displayMasks = displayMasks;
        }

        /**
         * @param displayMask A display mask the picker supports
         */
        public void addDisplayMask(DisplayMask displayMask) {
            _displayMasks.add(displayMask);
        }

        /**
         * @return The location of the JSPBundle where this picker definition originated
         */
        public String getBundleLocation() {
            return _bundleLocation;
        }

        /**
         * @param bundleLocation The location of the JSPBundle where this picker definition originated
         */
        public void setBundleLocation(String bundleLocation) {
            _bundleLocation = bundleLocation;
        }

        /**
         * Pairs an object type with its display text
         */
        public static class DisplayMask {
            private int _type;
            private String _display;

            /**
             * @return The display string
             */
            public String getDisplay() {
                return _display;
            }

            /**
             * @param display The display string
             */
            public void setDisplay(String display) {
                _display = display;
            }

            /**
             * @return The selectable object type
             */
            public int getType() {
                return _type;
            }

            /**
             * @param type The selectable object type
             */
            public void setType(int type) {
                _type = type;
            }
        }

        public String getDefaultPickerParameters() {
            return _defaultPickerParameters;
        }

        public void setDefaultPickerParameters(String defaultPickerParameters) {
            _defaultPickerParameters = defaultPickerParameters;
        }

        public long getTypedVariableType() {
            return this._typedVariableType;
        }
        
        public void setTypedVariableType(long typedVariableType) {
            this._typedVariableType = typedVariableType;
        }
        
        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
        
        public String getTypeName() {
            return typeName;
        }
        
        public void setTypeNamespace(String typeNamespace) {
            this.typeNamespace = typeNamespace;
        }
        
        public String getTypeNamespace() {
            return typeNamespace;
        }
    }

    public abstract static class PickerComponent {
        private String _action;

        /**
         * @return The action attached to the component
         */
        public String getAction() {
            return _action;
        }

        /**
         * @param action The action attached to the component
         */
        public void setAction(String action) {
            this._action = action;
        }

        public abstract void copyFromParent(PickerComponent parentComp);
    }

    /**
     * Tab which exists in a picker
     */
    public static class PickerTab {
        private String _name;
        private String _path;

        /**
         * @return Get the name of the tab
         */
        public String getName() {
            return _name;
        }

        /**
         * @param name The name of the tab
         */
        public void setName(String name) {
            _name = name;
        }

        /**
         * @return The path to the JSP to include
         */
        public String getPath() {
            return _path;
        }

        /**
         * @param path The path to the JSP to include
         */
        public void setPath(String path) {
            _path = path;
        }
    }
}
