package com.duapps.antivirus.rensaza;

import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.base.AntivirusApp;
import com.rensaza.service.AppState;
import com.rensaza.service.service.RemoteService;
import com.rensaza.service.util.SdkStatus;

public class RensaZaFlags
{
  /**
   * Keeps whether call blocking is on; turning it on starts the caller-ID SDK it rides on and its
   * keep-alive call listener.
   */
  public static void setActive(boolean enable) {
    Context context = AntivirusApp.getInstance();
    context.getSharedPreferences("rensaza_pre", Context.MODE_PRIVATE).edit().putBoolean("active", enable).apply();
    if (enable) {
      AppState.getInstance().init(context);
      context.startService(new Intent(context, RemoteService.class));
    }
  }

  /**
   * Whether the caller ID serves this phone: it is on and its lookup serves the country.
   */
  public static boolean isAvailable() {
    return SdkStatus.isEnabled() && SdkStatus.isCountrySupported();
  }

  /**
   * Whether call blocking is on.
   */
  public static boolean isSuspended() {
	return AntivirusApp.getInstance().getSharedPreferences("rensaza_pre", Context.MODE_PRIVATE).getBoolean("active", false);
  }
}
