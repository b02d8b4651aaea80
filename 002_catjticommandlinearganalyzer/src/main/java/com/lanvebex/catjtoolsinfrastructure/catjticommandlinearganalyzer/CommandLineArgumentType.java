/*
 * Defines the four argument kinds as shared constants; the private constructor stops any other
 * instance being made, so the analyzer's == checks against these constants pick how each option
 * consumes argv.
 */
package com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer;

/**
 * Definition of the type (flag/string/integer/list) of a command-line argument
 */
public final class CommandLineArgumentType {
  
  public static final CommandLineArgumentType ARG_FLAG = new CommandLineArgumentType("ARG_FLAG");
  public static final CommandLineArgumentType ARG_STRING = new CommandLineArgumentType("ARG_STRING");
  public static final CommandLineArgumentType ARG_INTEGER = new CommandLineArgumentType("ARG_INTEGER");
  public static final CommandLineArgumentType ARG_LIST = new CommandLineArgumentType("ARG_LIST");
  
  private String argTypeName;
  
  private CommandLineArgumentType(String argTypeName) {
    this.argTypeName = argTypeName ;
  }
  
  /**
   * Two types are equal when their name strings match; each constant has a distinct name, so
   * ARG_FLAG equals only ARG_FLAG.
   */
  public boolean equals(Object object) {
    if (null != object && object instanceof CommandLineArgumentType) {
      return argTypeName.equals(((CommandLineArgumentType) object).argTypeName) ;
    } else return false ;
  }
  
  public String getTypeName() {
    return argTypeName ;
  }
}
