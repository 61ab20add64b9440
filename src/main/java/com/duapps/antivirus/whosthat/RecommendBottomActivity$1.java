package com.duapps.antivirus.whosthat;

/**
 * Has no members.
 */
class RecommendBottomActivity$1 {
}
