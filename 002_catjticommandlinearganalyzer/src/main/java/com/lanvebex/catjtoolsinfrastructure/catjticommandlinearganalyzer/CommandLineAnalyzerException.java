package com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer;

/**
 * Thrown by the CommandLineAnalyzer
 */

public class CommandLineAnalyzerException extends Exception {

  /**
   * Signals that the requested option was absent from the analyzed command line.
   */
  public CommandLineAnalyzerException() {
    // do nothing 
  }
}
