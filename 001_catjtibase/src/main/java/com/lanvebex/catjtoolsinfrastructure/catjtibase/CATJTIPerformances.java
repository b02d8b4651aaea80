package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.util.Date;

public class CATJTIPerformances {

    private static Date date;

    private static Date lastDate;

    /** Constante pour activer/desactiver l'affichage des dates et heures */
    private static boolean enablePerformanceTraces;

    /**
     * The eager instance runs the constructor at class load. The variable is read once then, and
     * any non-null value enables traces.
     */
    private static CATJTIPerformances performances = new CATJTIPerformances();

    /** Constructeur par defaut */
    public CATJTIPerformances() {
	String path = CATJTIEnvironment.getVariable("ADL_PERFORMANCE_TRACES");
	if (path == null) {
	    enablePerformanceTraces = false;
	    date = new Date();
	    lastDate = new Date();
	} else {
	    enablePerformanceTraces = true;
	    date = new Date();
	    lastDate = new Date();
	}
    }

    /**
     * Fonction permettant d'afficher le temps depuis la derniere valeur
     * d'affichage
     * 
     * @param comment texte affiche avant la date
     */
    public static void ADL_PRINT_GLOBAL_ELAPSED_TIME(String comment) {
	if (enablePerformanceTraces) {
	    Date curDate = new Date();
	    // Time is measured since the previous call or since class load. Seconds use integer
	    // division: 2500 ms prints "2 s (2500 ms)".
	    long elapsed = curDate.getTime() - lastDate.getTime();
	    lastDate = curDate;
	    System.out.println(comment + curDate + ">>>> Elapse time = " + elapsed / 1000 + " s (" + elapsed + " ms) ");
	}
    }

}
