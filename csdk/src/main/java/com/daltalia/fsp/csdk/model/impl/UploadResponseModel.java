/*
 * Holds an upload response as raw header and body maps plus a separate file identity. initHeader
 * and initBody store the maps they are given without copying them. support returns false for every
 * response. fileIdentity is filled only through its setter; nothing here reads it out of the maps.
 */
package com.daltalia.fsp.csdk.model.impl;

import com.daltalia.fsp.csdk.model.AbstractResponseModel;

import java.util.Map;

import okhttp3.Response;

public class UploadResponseModel extends AbstractResponseModel {

    private static final long serialVersionUID = -9154461649307502056L;
    
    private Map<String, Object> headerParam;
	private Map<String, Object> bodyParam;
	private String fileIdentity;

	@Override
	public void initHeader(Map<String, Object> header) {
		// Keeps the caller's map reference, so later changes the caller makes to that map show up
		// here.
		headerParam = header;
	}

	@Override
	public void initBody(Map<String, Object> body) {
		bodyParam = body;
	}
	
	/**
	 * Returns false for every response, whatever its content.
	 */
	@Override
    public boolean support(Response response) {
        return false;
    }

    public Map<String, Object> getHeaderParam(){
		return this.headerParam;
	}
	
	public Map<String, Object> getBodyParam(){
		return this.bodyParam;
	}
	
	public String getFileIdentity(){
		return fileIdentity;
	}

	public void setHeaderParam(Map<String, Object> headerParam) {
		this.headerParam = headerParam;
	}

	public void setBodyParam(Map<String, Object> bodyParam) {
		this.bodyParam = bodyParam;
	}

	public void setFileIdentity(String fileIdentity) {
		this.fileIdentity = fileIdentity;
	}

	@Override
	public String toString() {
		return "UploadResponseModel(headerParam=" + this.getHeaderParam() + ", bodyParam=" + this.getBodyParam() + ", fileIdentity=" + this.getFileIdentity() + ")";
	}

	@Override
	public boolean equals(Object o) {
		// Compares both maps by content through Map.equals, plus the file identity.
		if (o == this) return true;
		if (!(o instanceof UploadResponseModel)) return false;
		UploadResponseModel other = (UploadResponseModel) o;
		if (!other.canEqual(this)) return false;
		Object this$headerParam = this.getHeaderParam(), other$headerParam = other.getHeaderParam();
		if (this$headerParam == null ? other$headerParam != null : !this$headerParam.equals(other$headerParam)) return false;
		Object this$bodyParam = this.getBodyParam(), other$bodyParam = other.getBodyParam();
		if (this$bodyParam == null ? other$bodyParam != null : !this$bodyParam.equals(other$bodyParam)) return false;
		Object this$fileIdentity = this.getFileIdentity(), other$fileIdentity = other.getFileIdentity();
		if (this$fileIdentity == null ? other$fileIdentity != null : !this$fileIdentity.equals(other$fileIdentity)) return false;
		return true;
	}

	@Override
	protected boolean canEqual(Object other) {
		return other instanceof UploadResponseModel;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, with multiplier 59 and 43 for each null, so equal
		// instances hash alike.
		final int PRIME = 59;
		int result = 1;
		Object $headerParam = this.getHeaderParam();
		result = result * PRIME + ($headerParam == null ? 43 : $headerParam.hashCode());
		Object $bodyParam = this.getBodyParam();
		result = result * PRIME + ($bodyParam == null ? 43 : $bodyParam.hashCode());
		Object $fileIdentity = this.getFileIdentity();
		result = result * PRIME + ($fileIdentity == null ? 43 : $fileIdentity.hashCode());
		return result;
	}
}
