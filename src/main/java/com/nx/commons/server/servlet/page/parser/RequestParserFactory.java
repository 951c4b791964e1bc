/*
 * Chooses a RequestParser from the request URI. The path must end in "action/<name>.php" or
 * "screen/<name>.php", and the matched kind and name become a URIParser. Any other URI is logged
 * at warn level and yields null, so callers must handle a null parser.
 */
package com.nx.commons.server.servlet.page.parser;

import com.nx.commons.lang.external.logger.NxLogger;
import com.nx.commons.lang.external.logger.NxLoggerFactory;
import com.nx.commons.server.logic.page.executor.LogicType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class RequestParserFactory {
    private static final NxLogger logger = NxLoggerFactory.getLogger(RequestParserFactory.class);
    
    /**
     * find() is not anchored at the start, so any prefix is allowed, while $ requires ".php" at
     * the end; "/app/screen/user/list.php" gives group 1 "screen" and group 2 "user/list".
     */
    private static final String URI_PATTERN = "(action|screen)/(.+)\\.php$";
    
    private static final Pattern COMPILED_URI_PATTERN = Pattern.compile(URI_PATTERN);
    
    private RequestParserFactory() {
    }
    
    public static RequestParser parseRequest(HttpServletRequest request) {
        return createParser(request.getRequestURI(), request);
    }
    
    private static RequestParser createParser(String uri, HttpServletRequest request) {
        Matcher matcher = COMPILED_URI_PATTERN.matcher(uri);
        
        if(!matcher.find()) {
            logger.warn("Unknown Request URI:{0}", uri);
            return null;
        }
        
        // Upper-casing maps "screen" to SCREEN and "action" to ACTION; the regex allows only those
        // two words, so valueOf receives only those names.
        return new URIParser(LogicType.valueOf(matcher.group(1).toUpperCase()), matcher.group(2));
    }
}
