/*
 * Holds one accepted option's settings; the analyzer keeps one per name and reads the type to
 * parse, isMandatory to check presence, and helpMessage for usage.
 */
package com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer;

/**
 * Class which describes an acceptable argument.
 */

final class CommandLineArgument {
  
  /**
   * Stored without the dash, since parsing strips one leading dash before lookup.
   */
  public String argName;
  public CommandLineArgumentType argType;
  public boolean isMandatory;
  public String helpMessage;
  
  public CommandLineArgument(String argName, com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer.CommandLineArgumentType argType, boolean isMandatory, String helpMessage) {
    this.argName = argName ;
    this.argType = argType ;
    this.isMandatory = isMandatory ;
    this.helpMessage = helpMessage ;  
  }
}
