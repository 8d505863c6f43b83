/*
 * Traces PER encoding: enable creates a fresh bit field list, and print and reset act only while
 * that list is non-null; print reads the encode buffer back through its input stream.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;

public class Asn1PerEncodeTraceHandler extends Asn1PerTraceHandler
{
  private Asn1PerEncodeBuffer encodeBuffer;
	
	public Asn1PerEncodeTraceHandler(Asn1PerEncodeBuffer buffer)
	{
		super(buffer);		
		encodeBuffer = buffer;
	}
	public void print (PrintStream out, String fieldName)
	{			
		if (mBitFieldList != null) 
		{
      try  {
    	  Asn1PerBitFieldPrinter bitFieldPrinter = new Asn1PerBitFieldPrinter(encodeBuffer, encodeBuffer.getInputStream());
    	  bitFieldPrinter.print(out, fieldName);	    
      }
      catch(Exception e)
      {
        // Exceptions are written to the output and the stack trace instead of propagating to the
        // caller.
        out.println(e.getMessage());
        e.printStackTrace();
      }			
		}
	}
	public void reset()
	{
		if (mBitFieldList != null)
		{
			mBitFieldList.reset();
		}
	}
	public void enable()
	{
		mBitFieldList = new Asn1PerBitFieldList();
	}

}
