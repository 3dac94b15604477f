/*
 * Holds one download's id, status, sizes and package name, with an equality test that covers every
 * field except the byte progress.
 */
package com.ss.android.newmedia;

import android.text.TextUtils;

public class DownloadEntry
{
	final DownloadEnvironment owner;
	public long downloadId;
	public int statusCode;
	public long sizeBytes;
	public long currentBytes;
    public String packageName;
	

	public DownloadEntry(DownloadEnvironment environment)
	{
		owner = environment;
		// -1 marks each numeric field as not yet known.
		downloadId = -1L;
		statusCode = -1;
		sizeBytes = -1L;
		currentBytes = -1L;
	}
	
	public boolean equals(Object obj)
	{
		boolean result = true;
		// Any object that is not a DownloadEntry falls back to Object.equals, which compares
		// identity.
		if(!(obj instanceof DownloadEntry) || obj == null)
		    result = super.equals(obj);
		else
		{
			DownloadEntry other = (DownloadEntry)obj;
			boolean sameId;
			boolean sameStatus;
			boolean sameSize;
			boolean samePackage;
			if(downloadId == other.downloadId)
				sameId = result;
			else
				sameId = false;
			
			if(statusCode == other.statusCode)
				sameStatus = result;
			else
				sameStatus = false;
			
			if(sizeBytes == other.sizeBytes)
				sameSize = result;
			else
				sameSize = false;
			
			// A null and an empty package name count as equal. currentBytes is never compared.
			if(TextUtils.isEmpty(packageName) && TextUtils.isEmpty(other.packageName))
				samePackage = result;
			else
				samePackage = false;
			
			if(!TextUtils.isEmpty(packageName))
			{
				if(!TextUtils.isEmpty(other.packageName))
					samePackage = packageName.equals(other.packageName);
				else
					samePackage = false;
			}
			
			// The non-short-circuit & combines all four checks, and the entries are equal only if
			// each one matched.
			result = sameId & sameStatus & sameSize & samePackage;
			
		}
		
		return result;
	}
}
