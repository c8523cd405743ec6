package com.solvevio.network.action;

/**
 * Wraps another success listener and always clears the shared core cookie manager before
 * delegating to it.
 */
public final class CookieClearingListener implements Action.ActionSuccessListener {
   public final Action.ActionSuccessListener successListener;

   // drops the shared cookie manager before passing the success on
   @Override
   public final void onSucc() {
      // A null wrapped listener still clears the cookies.
      Action.mCoreCookieManager = null;

      if (successListener != null) {
         successListener.onSucc();
      }
   }

   public CookieClearingListener(Action.ActionSuccessListener listener) {
      successListener = listener;
   }
}
