/*
 * An empty public class with no fields, methods or behaviour.
 */
package mobi.brisatia.mobile.plugin;

public class IActivity{
}
