package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One component of a validation policy: its role, its class and its parameters. */
public class PolicyClassInfo {

    private final String role;
    private final String className;
    /**
     * Parameters keep the policy's order. A repeated name overwrites the value but keeps its first
     * position.
     */
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public PolicyClassInfo(String role, String className) {
        this.role = role;
        this.className = className;
    }

    public String getRole() {
        return role;
    }

    public String getClassName() {
        return className;
    }

    void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public Map<String, String> getParameters() {
        // This is a read-only view, so later addParameter calls show through it.
        return Collections.unmodifiableMap(parameters);
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    /** The parameter read as a boolean; false when it is absent. */
    public boolean getParameterBoolean(String name) {
        // Only "true", in any letter case, gives true. Values such as "yes" or "1" give false.
        return Boolean.parseBoolean(parameters.get(name));
    }
}
