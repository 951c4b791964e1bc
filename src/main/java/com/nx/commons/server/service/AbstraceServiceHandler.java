/*
 * Empty abstract base for ServiceHandler; subclasses must still implement service.
 */
package com.nx.commons.server.service;

public abstract class AbstraceServiceHandler implements ServiceHandler{
	
}
