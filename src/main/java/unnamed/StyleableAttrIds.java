/*
 * Three constant int arrays of identifiers, each in ascending order; every value in SELECTED_ATTRS
 * also appears in one of the other two arrays.
 */
package unnamed;

public abstract class StyleableAttrIds {

    public static final int[] APP_ATTRS = {2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203, 2130903204, 2130903205};
    public static final int[] FRAMEWORK_AND_APP_ATTRS = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903196, 2130903206, 2130903207, 2130903208, 2130903405};
    public static final int[] SELECTED_ATTRS = {2130903204, 2130903205, 2130903207};
}
