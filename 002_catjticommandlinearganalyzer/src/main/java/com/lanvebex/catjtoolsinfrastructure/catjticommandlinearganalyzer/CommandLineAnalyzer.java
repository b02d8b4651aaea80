package com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declare every option with accept() before calling analyze(); read results with the getters only
 * after analyze() returned true.
 */
public class CommandLineAnalyzer {

   // acceptableArgumentsMap contains the arguments that are accepted
   // Each record is <argName, corresponding CommandLineArgument>
   Map acceptableArgumentsMap = new HashMap();
   
   // analyzedArgumentsMap contains the arguments that have been actually 
   // analyzed
   // Each record <argName, corresponding value>
   Map analyzedArgumentsMap = new HashMap();
   
   // Last error message
   String errMsg;
   
   // public interface
  
   /**
     * 
     * @param argName the name of the argument, without the -
     * @param argType the type (flag, string, number, list) of corresponding argument
     * @param isMandatory true if argName must be given in all cases
     * @param helpMessage help message attached to this argName
     * 
     */
  public void accept(String argName, CommandLineArgumentType argType, boolean isMandatory, String helpMessage) {
    // A repeated declaration only warns on stderr; the first definition is kept.
    if (acceptableArgumentsMap.containsKey(argName)) {
      System.err.println("# CommandListAnalyzer: double definition of " +
          "arg: " + argName);
    } else {
      acceptableArgumentsMap.put(argName, new CommandLineArgument(argName, argType, isMandatory, helpMessage));
    }
  }
  
  /**
    * Analyze the argv command-line parameters as given to main()
    * @param argv the array of command-line argument as given to main()
    * @return boolean true for success, false for failure. In this last case,
    * getErrMsg() gives the problem.
    */
  public boolean analyze(String[] argv) {
    int i = 0;
    String argv_i = null;
    String stringValue = null;
    long numberValue = 0l;
    List listValue = null;
    String optionName = null;
    
    // errMsg is not set here, so getErrMsg() still returns the previous message.
    if (argv == null) {
      return false; //  Error
    }
      
    // i points at the current option token. Value-taking branches advance i themselves, and the
    // shared i++ at the bottom moves on to the next option.
    while (i < argv.length) {
        argv_i = argv[i];
        if (! argv_i.startsWith("-")) {
          errMsg = "Not expected argument: " + argv_i;
          return false; // Error
        } else {
          optionName = argv_i.substring(1);
          // A lone "-" gives an empty name.
          if (null == optionName || 0 == optionName.compareTo("")) {
            errMsg = "Null arg";
            return false; // Error
          }
          
          // Checked before the lookup, so -h and -help work without being accepted and shadow an
          // accepted "h". The process exits here, before the mandatory check.
          if (optionName.compareTo("h") == 0 || optionName.compareTo("help") == 0) {
            // Need to print the help message 
            System.out.println(this.getHelpMessage());
            System.exit(0);
          }
          
          // Recuperate the Command.
          CommandLineArgument optionArgument = (CommandLineArgument) acceptableArgumentsMap.get(optionName);
          // Only names registered through accept() are recognised. A repeated flag just stores
          // TRUE again.
          if (null == optionArgument) {
            errMsg = "Not expected argument: " + optionName;
            return false; // Error
          } else {
            // Need to recuplerate the argument, and to memorise it
            if (optionArgument.argType == CommandLineArgumentType.ARG_FLAG) {
              // Memorisation must be done, no need of an additional parameter
              analyzedArgumentsMap.put(optionName, Boolean.TRUE);
            } else if (optionArgument.argType == CommandLineArgumentType.ARG_STRING) {
              // Recuperation of the string argument requires to access to the following string
              i++;
              // The option was the last token, so no value follows it.
              if (i == argv.length) {
                errMsg = "Need to specify a string following argument: " + optionName;
                return false; // Error
              } else { 
                // Test if no multiple definition
                if (analyzedArgumentsMap.containsKey(optionName)) {
                  errMsg = "Multiple definition of argument: " + optionName;
                  return false; // Error
                }
                stringValue = argv[i];
                analyzedArgumentsMap.put(optionName, stringValue);
              }
            } else if (optionArgument.argType == CommandLineArgumentType.ARG_INTEGER) {
              // Recuperation the argument (Integer) requires to access to the following string
              i++;
              if (i == argv.length) {
                errMsg = "Need to specify an integer following argument: " + optionName;
                return false; // Error
              } else { 
                // Test if no multiple definition
                if (analyzedArgumentsMap.containsKey(optionName)) {
                  errMsg = "Multiple definition of argument: " + optionName;
                  return false; // Error
                }
                try {
                  // The value token is taken as is, even if it starts with "-". For example, "-n
                  // -5" stores -5.
                  numberValue = Long.parseLong(argv[i]);
                } catch (NumberFormatException e) {
                  errMsg = "Bad Number (" + argv[i] + ") for argument: " + optionName;
                  return false; // Error
                }
                // Stored as Long, which the number getters cast back.
                analyzedArgumentsMap.put(optionName, new Long(numberValue));
              }
            } else if (optionArgument.argType == CommandLineArgumentType.ARG_LIST) {
              // Recuperation of an undetermined size list of objects
              listValue = (List) analyzedArgumentsMap.get(optionName);
              // A repeated list option appends to the same list. For example, "-l a b -l c" gives
              // [a, b, c].
              if (null == listValue) {
                listValue = new ArrayList();
                analyzedArgumentsMap.put(optionName, listValue);
              }
              i++;
              // The list stops at the next token starting with "-", so list items cannot begin
              // with "-". "-l" with no items stores an empty list, which still counts as present.
              while ((i < argv.length) && (! argv[i].startsWith("-"))) {
                listValue.add(argv[i]);
                i++;
              } // end while
              // Step back so that the shared i++ lands on the token that ended the list.
              i--;
            }
          }
        }
        i++;
      } // end while
      
      // Mandatory options are checked only after all tokens are consumed. The first missing one is
      // reported in HashMap iteration order.
      Iterator acceptableArgument = acceptableArgumentsMap.entrySet().iterator();
      Map.Entry acceptableMapEntry = null;
      CommandLineArgument commandLineArgument = null;
      while (acceptableArgument.hasNext()) {
        acceptableMapEntry = (Map.Entry) acceptableArgument.next();
        commandLineArgument = (CommandLineArgument) acceptableMapEntry.getValue();
        if (commandLineArgument.isMandatory && !analyzedArgumentsMap.containsKey(commandLineArgument.argName)) {
          errMsg = "Missing mandatory argument: " + commandLineArgument.argName;
          return false; // Error
        }
    }
    return true; // Fine
  }
  
  /**
   * Presence alone means true. An absent option throws instead of returning false.
   */
  public boolean getOptionFlagValue(String forOption) throws com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer.CommandLineAnalyzerException {
    if (!analyzedArgumentsMap.containsKey(forOption)) throw new CommandLineAnalyzerException();
    return true;
  }
  
  public String getOptionStringValue(String forOption) throws com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer.CommandLineAnalyzerException {
    if (!analyzedArgumentsMap.containsKey(forOption))	throw new CommandLineAnalyzerException();
    return (String) analyzedArgumentsMap.get(forOption);
  }
  
  public long getOptionNumberValue(String forOption) throws com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer.CommandLineAnalyzerException {
    if (!analyzedArgumentsMap.containsKey(forOption)) throw new CommandLineAnalyzerException();
    // The cast fails if the option was not declared ARG_INTEGER.
    return ((Long) analyzedArgumentsMap.get(forOption)).longValue();
  }
  
  public List getOptionListValue(String forOption) throws com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer.CommandLineAnalyzerException {
    if (!analyzedArgumentsMap.containsKey(forOption)) { throw new CommandLineAnalyzerException();
    }
  return (List) analyzedArgumentsMap.get(forOption);
  }
  
  /**
   * The overloads that take a default never throw and return the default when the option was not
   * given.
   */
  public boolean getOptionFlagValue(String forOption, boolean defaultValue) {
    if (!analyzedArgumentsMap.containsKey(forOption)) return defaultValue;
    return true;
  }
  
  public String getOptionStringValue(String forOption, String defaultValue) {
    if (!analyzedArgumentsMap.containsKey(forOption))	return defaultValue;
    return (String) analyzedArgumentsMap.get(forOption);
  }
  
  public long getOptionNumberValue(String forOption, long defaultValue) {
    if (!analyzedArgumentsMap.containsKey(forOption)) return defaultValue;
    return ((Long) analyzedArgumentsMap.get(forOption)).longValue();
  }
  
  public List getOptionListValue(String forOption, List defaultValue) {
    if (!analyzedArgumentsMap.containsKey(forOption))	return defaultValue;
    return (List) analyzedArgumentsMap.get(forOption);
  }
  
  public String getErrMsg() {
    return errMsg;
  }
  
  public String getHelpMessage() {
    String Result = "";
    CommandLineArgument commandLineArgument = null;
    
    // Entries appear in HashMap order, not in declaration order.
    Iterator acceptableArgument = acceptableArgumentsMap.entrySet().iterator();
    Map.Entry acceptableMapEntry = null;
    
    Result += "Usage:\n";
    
    while (acceptableArgument.hasNext()) {
      acceptableMapEntry = (Map.Entry) acceptableArgument.next();
      commandLineArgument = (CommandLineArgument) acceptableMapEntry.getValue();
      
      Result +=  "\t-" + commandLineArgument.argName + "\t:\t" +commandLineArgument.helpMessage;
      if (commandLineArgument.isMandatory) {
        Result += " (mandatory)";
      } // end if
      Result +=  "\n";
    } // end while
    
    // Listed separately because analyze() handles these without accept().
    Result +=  "\t-help\t:\tDisplay this help message\n";
    Result +=  "\t-h\t:\tDisplay this help message\n";
    return Result;
  }
  
  /**
   * Drops both the declarations and the results, so accept() must be called again before reuse.
   * errMsg becomes "" rather than null.
   */
  public void clear() {
    acceptableArgumentsMap.clear() ;
    analyzedArgumentsMap.clear() ; 
    errMsg = "" ;
  }
}
