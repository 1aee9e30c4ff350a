package com.brarerel.teastall.Utils;

import com.brarerel.teastall.Models.Company;

/**
 * Set by the launcher before it opens the billing or payment screen.
 */
public class GlobalVariables {
    public static Company company;
    /**
     * "self" or "company".
     */
    public static String BillingOrganization;
}
