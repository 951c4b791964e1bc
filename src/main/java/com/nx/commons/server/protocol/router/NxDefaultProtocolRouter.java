/*
 * Runs each method call in an NxRequest and adds one NxResponseBean per call to the NxResponse.
 * getMethodStruct loads the handler class named by the discovery location plus the call name, and
 * caches its NxMethodStruct. Validation failures and exceptions become return codes on the bean,
 * so one failing call does not stop the others.
 */
package com.nx.commons.server.protocol.router;

import com.nx.commons.lang.external.logger.NxLogger;
import com.nx.commons.lang.external.logger.NxLoggerFactory;
import com.nx.commons.lang.throwable.NxGameException;
import com.nx.commons.lang.throwable.NxSystemException;
import com.nx.commons.server.protocol.NxMethod;
import com.nx.commons.server.protocol.NxMethodStruct;
import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.NxResponseBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认协议路由器
 *
 */
public class NxDefaultProtocolRouter implements IProtocolRouter {
    private static final NxLogger logger = NxLoggerFactory.getLogger(
            NxDefaultProtocolRouter.class);

    /**
     * Static and keyed only by method name, so all router instances share entries whatever their
     * discovery location.
     */
    protected static final Map<String, NxMethodStruct> structCache = new ConcurrentHashMap<String, NxMethodStruct>();

    protected Object protocolDiscoverLocation;

    public NxDefaultProtocolRouter(Object protocolDiscoverLocation) {
        this.protocolDiscoverLocation = protocolDiscoverLocation;
    }

    public void distribute(NxRequest request, NxResponse response) {
        List<NxMethod> protocols = request.getProtocols();
        if (protocols.isEmpty()) {
            return;
        }

        for (NxMethod method : protocols) {
            NxResponseBean responseBean = new NxResponseBean(method.getName());

            try {
                NxMethodStruct methodStruct = getMethodStruct(method.getName());

                // The continue still runs the finally block, so a bean with retCode 112 and no
                // result is added.
                if (!methodStruct.validate(method.getParams())) {
                    responseBean.setRetCode(112);
                    continue;
                }
                
                responseBean.setResult(methodStruct.invoke(method.getParams()));
            } catch (NxGameException e) {
                responseBean.setRetCode(e.getCode().getId());
            } catch (NxSystemException e) {
                responseBean.setRetCode(e.getCode().getId());
            } catch (Exception e) {
                logger.error("error when distribute request : ", e);
                responseBean.setRetCode(100);
            } finally {
                // Runs for every call, so the results follow the request's call order.
                response.addResult(responseBean);
            }
        }
    }

    public NxMethodStruct getMethodStruct(String methodName)
            throws ClassNotFoundException {
        NxMethodStruct methodStruct = structCache.get(methodName);
        if (methodStruct == null) {
            // Interned names give one lock per distinct name, so concurrent first calls load the
            // class once; the second lookup picks up an entry added in the meantime.
            synchronized (methodName.intern()) {
                methodStruct = structCache.get(methodName);
                if (methodStruct == null) {
                    Class<?> clazz = Class.forName(protocolDiscoverLocation
                            + "." + methodName);
                    methodStruct = new NxMethodStruct(clazz);
                    structCache.put(methodName, methodStruct);
                    return methodStruct;
                }
            }
        }

        return methodStruct;
    }
}
