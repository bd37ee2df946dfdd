/*
 * Supplies this app variant's definition by inheriting everything from IAppDefinition unchanged.
 */
package mobi.selvito.language.tr;

import mobi.selvito.IAppDefinition;

public class AppDefinition extends IAppDefinition {
}
