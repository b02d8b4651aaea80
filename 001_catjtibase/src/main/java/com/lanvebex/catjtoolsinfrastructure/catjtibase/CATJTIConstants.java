package com.lanvebex.catjtoolsinfrastructure.catjtibase;

/**
 * Classe regroupant les constantes utilisables du package.
 */
public class CATJTIConstants
{
     /**
      * Same value as the bundle name passed literally to CATJTINLS.getText in this package.
      */
     public final static String ADL_NLS_SERVICES = "CATJTIBase";
}
