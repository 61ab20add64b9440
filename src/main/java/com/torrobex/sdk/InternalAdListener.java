/*
 * Relays each engine event to the two listeners stored on one DisplayAd, calling the public
 * AdListener first and then the in-stream listener, and skipping whichever is null. Every method
 * chooses between calling the listeners at once and posting the same calls to the ad's main-looper
 * handler. It calls inline only when the ad's timeout is 0 and isOnMainThread reports true, and
 * posts otherwise. The listener fields are read when the calls run, so in the posted case a
 * listener swapped or cleared in between is the one used. Exceptions from listener code are caught
 * and passed to ErrorHandler, so they do not propagate back into the engine or the handler loop.
 */
package com.torrobex.sdk;

import com.torrobex.sdk.util.ErrorHandler;

class InternalAdListener implements __AdListener {

    /**
     * The ad whose listener fields, timeout and handler drive every relay; fixed at construction.
     */
    final DisplayAd ad;

    @Override
    public void onAdLoaded() {
        // Example: a timeout of 60000 from loadAd, or any call off the main thread, goes through
        // the handler; only timeout 0 on the main thread runs inline.
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onAdLoaded(ad);
                }

                if (ad.inStreamListener != null) {
                    ad.inStreamListener.onAdLoaded(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            // The posted runnable runs later on the main looper, after this method has already
            // returned to the engine.
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onAdLoaded(ad);
                        }

                        if (ad.inStreamListener != null) {
                            ad.inStreamListener.onAdLoaded(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    /**
     * The error is final so the posted runnable can capture it; both listeners receive the same
     * AdError instance.
     */
    @Override
    public void onError(final AdError e) {
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onError(ad, e);
                }

                if (ad.inStreamListener != null) {
                    ad.inStreamListener.onError(ad, e);
                }
            } catch (Exception ex) {
                ErrorHandler.handle(ex);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onError(ad, e);
                        }

                        if (ad.inStreamListener != null) {
                            ad.inStreamListener.onError(ad, e);
                        }
                    } catch (Exception ex) {
                        ErrorHandler.handle(ex);
                    }
                }
            });
        }
    }

    @Override
    public void onAdClicked() {
        // Clicks use the same inline-or-post rule and pass the ad so listeners can query it.
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onAdClicked(ad);
                }

                if (ad.inStreamListener != null) {
                    ad.inStreamListener.onAdClicked(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onAdClicked(ad);
                        }

                        if (ad.inStreamListener != null) {
                            ad.inStreamListener.onAdClicked(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    @Override
    public void onAdImpression() {
        // Impressions relay the same way, with no payload beyond the ad.
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onAdImpression(ad);
                }

                if (ad.inStreamListener != null) {
                    ad.inStreamListener.onAdImpression(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onAdImpression(ad);
                        }

                        if (ad.inStreamListener != null) {
                            ad.inStreamListener.onAdImpression(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    @Override
    public void onAdMute() {
        // Mute and unmute carry no payload; listeners can read the current state through the ad's
        // isMute.
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onAdMute(ad);
                }

                if (ad.inStreamListener != null) {
                    ad.inStreamListener.onAdMute(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onAdMute(ad);
                        }

                        if (ad.inStreamListener != null) {
                            ad.inStreamListener.onAdMute(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    @Override
    public void onAdUnmute() {
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onAdUnmute(ad);
                }

                if (ad.inStreamListener != null) {
                    ad.inStreamListener.onAdUnmute(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onAdUnmute(ad);
                        }

                        if (ad.inStreamListener != null) {
                            ad.inStreamListener.onAdUnmute(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoStart() {
        // Video start and end relay to both listeners in the same order as the other events.
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onVideoStart(ad);
                }

                if(ad.inStreamListener != null) {
                    ad.inStreamListener.onVideoStart(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onVideoStart(ad);
                        }

                        if(ad.inStreamListener != null) {
                            ad.inStreamListener.onVideoStart(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoEnd() {
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onVideoEnd(ad);
                }

                if(ad.inStreamListener != null) {
                    ad.inStreamListener.onVideoEnd(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onVideoEnd(ad);
                        }

                        if(ad.inStreamListener != null) {
                            ad.inStreamListener.onVideoEnd(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    /**
     * Positions are captured as final ints so the posted runnable can use them, and they are
     * passed on unchanged.
     */
    @Override
    public void onVideoProgress(final int currentPosition, final int totalLength) {
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.adListener != null) {
                    ad.adListener.onVideoProgress(ad, currentPosition, totalLength);
                }

                if(ad.inStreamListener != null) {
                    ad.inStreamListener.onVideoProgress(ad, currentPosition, totalLength);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.adListener != null) {
                            ad.adListener.onVideoProgress(ad, currentPosition, totalLength);
                        }

                        if(ad.inStreamListener != null) {
                            ad.inStreamListener.onVideoProgress(ad, currentPosition, totalLength);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    /**
     * Only the in-stream listener is notified of a dismissal; the public listener gets nothing for
     * this event.
     */
    @Override
    public void onAdDismiss() {
        if (ad.timeout == 0 && ad.isOnMainThread()) {
            try {
                if (ad.inStreamListener != null) {
                    ad.inStreamListener.onAdDismiss(ad);
                }
            } catch (Exception e) {
                ErrorHandler.handle(e);
            }
        } else {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ad.inStreamListener != null) {
                            ad.inStreamListener.onAdDismiss(ad);
                        }
                    } catch (Exception e) {
                        ErrorHandler.handle(e);
                    }
                }
            });
        }
    }

    /**
     * DisplayAd passes itself from a field initializer, so at this point the ad's handler and
     * engine are not yet assigned; only the reference is stored.
     */
    InternalAdListener(DisplayAd ad) {
        this.ad = ad;
    }
}
