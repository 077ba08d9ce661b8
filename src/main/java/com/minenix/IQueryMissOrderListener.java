package com.minenix;

/**
 * Declares no methods, so implementing it adds nothing to call.
 */
public interface IQueryMissOrderListener {
}
