package com.solnero.asn1j.runtime;

/**
 * This class holds the event dispatcher and optional element tracking
 * used during encoding and decoding.
 * 
 */
public class Asn1Context
{ 
   // The event dispatcher to which named event handlers, such as the
   // element tracker, are registered.
   public Asn1NamedEventDispatcher eventDispatcher = 
      new Asn1NamedEventDispatcher ();
      
   // Tracks the name of the current element being processed. Set only if
   // enableElementTracking() is called first.
   private Asn1ElementTracker elementTracker = null;

   /**
    * Returns the name of the current element or the last element encountered by
    * the decoder or the element currently being processed by the encode
    * method. This method is only valid if a call to enableElementTracking() is
    * made prior to encoding/decoding.
    *
    */
   public String getCurrentElement() {
      // Thrown rather than returning null so a missing enableElementTracking call is seen at once.
      if (elementTracker == null)
         throw new NullPointerException("element tracking is not enabled");
      return elementTracker.getCurrentElement();
   }
	
   /**
    * Enable the current element tracking functionality. This must be called prior
    * to the decode and encode methods being called for the operation to succeed.
    * Calling it again has no effect.
    * 
    */
   public void enableElementTracking() {
	   // Returning early keeps a second tracker from being registered with the dispatcher, so
	   // repeated calls register only one handler.
	   if (elementTracker != null) return;
	   
	   elementTracker = new Asn1ElementTracker();
	   eventDispatcher.addNamedEventHandler(elementTracker);
   }
}
