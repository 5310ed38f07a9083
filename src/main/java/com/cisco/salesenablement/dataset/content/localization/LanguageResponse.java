package com.cisco.salesenablement.dataset.content.localization;

import java.util.ArrayList;

/**
 * Reply of the language service: the languages the content is offered in.
 */
public class LanguageResponse {
    private String status;
    private ArrayList<Language> language;

    public String getStatus() {
        return status;
    }

    public ArrayList<Language> getLanguage() {
        return language;
    }
}
