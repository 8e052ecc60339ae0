/* Part of the stand-in for Choco's backend (stubs/server): what a route answers; a String, JsonElement or byte[]. */
package com.bradavo.server;

public interface Route {
    Object answer(Call call) throws Exception;
}
