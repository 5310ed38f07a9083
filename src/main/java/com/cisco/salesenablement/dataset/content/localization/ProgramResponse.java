package com.cisco.salesenablement.dataset.content.localization;

/**
 * Reply of the program list service, kept by the application.
 */
public class ProgramResponse {
}
