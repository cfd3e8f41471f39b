package com.syvalio;

/**
 * The settings under the name most screens use.
 */
public class UserSettings extends AppSettings {
}
