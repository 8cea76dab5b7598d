/*
 * Callback that hands its implementer one map of string keys to string values.
 */
package com.belvivex.getup;

import java.util.Map;

interface ThreadEndCallBack {
    public abstract void ThreadCallBack(Map<String,String> parametersMap);
}
