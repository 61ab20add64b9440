/*
 * Holds one locator key's candidate implementation classes, plus a parallel instances array whose
 * slot i caches the singleton built from types[i].
 */
package com.evsavel.duprivacylock.logic.registry.core.impl;

import com.evsavel.duprivacylock.logic.registry.core.api.Component;

public class ComponentEntry {
   final AbstractComponentLocator locator;
   public Class<?>[] types = null;
   public Component[] instances = null;
   public ComponentEntry(AbstractComponentLocator locator, Class[] types, Component[] instances) {
      this.locator = locator;
      this.types = types;
      this.instances = instances;
   }
}
