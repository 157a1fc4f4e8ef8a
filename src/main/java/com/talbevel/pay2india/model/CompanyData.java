package com.talbevel.pay2india.model;

/** An operator: its name and its logo's path under the logo base URL. */
public class CompanyData {
    private final String operator_name;
    private final String operator_logo;

    public CompanyData(String operator_name, String operator_logo) {
        this.operator_name = operator_name;
        this.operator_logo = operator_logo;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getOperator_logo() {
        return operator_logo;
    }
}
