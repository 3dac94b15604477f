package com.ss.android.newmedia;

import android.text.TextUtils;

public class DownloadEntry
{
	final DownloadEnvironment owner;
	public long downloadId;
	public int statusCode;
	public long sizeBytes;
	public long modifiedTime;
    public String tag;
	

	public DownloadEntry(DownloadEnvironment environment)
	{
		owner = environment;
		// -1 is the initial value of every numeric field.
		downloadId = -1L;
		statusCode = -1;
		sizeBytes = -1L;
		modifiedTime = -1L;
	}
	
	public boolean equals(Object obj)
	{
		boolean result = true;
		// Anything other than a DownloadEntry is compared by identity.
		if(!(obj instanceof DownloadEntry) || obj == null)
		    result = super.equals(obj);
		else
		{
			DownloadEntry other = (DownloadEntry)obj;
			boolean sameId;
			boolean sameStatus;
			boolean sameSize;
			boolean sameTag;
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
			
			// A null tag and an empty tag count as equal. modifiedTime is never compared.
			if(TextUtils.isEmpty(tag) && TextUtils.isEmpty(other.tag))
				sameTag = result;
			else
				sameTag = false;
			
			if(!TextUtils.isEmpty(tag))
			{
				if(!TextUtils.isEmpty(other.tag))
					sameTag = tag.equals(other.tag);
				else
					sameTag = false;
			}
			
			result = sameId & sameStatus & sameSize & sameTag;
			
		}
		
		return result;
	}
}
