/*
 * Kinds of scan content: virus apps, risky apps and other risks.
 */
package com.duapps.antivirus.security.antivirus.fragment;

enum ContentCategory {
    CONTENT_VIRUS_APP,
    CONTENT_RISK_APP,
    CONTENT_RISK_OTHER
}
