package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A certificate validation policy: the components (finders, checkers, matchers) of a validation
 * system, in the order the policy names them, and the policy's own parameters.
 */
public class ValidationPolicy {

    private final List<PolicyClassInfo> components = new ArrayList<PolicyClassInfo>();
    /**
     * Policy-level parameters are held as a PolicyClassInfo with role "policy" and a null class
     * name.
     */
    private final PolicyClassInfo parameters = new PolicyClassInfo("policy", null);

    void addComponent(PolicyClassInfo info) {
        components.add(info);
    }

    void addParameter(String name, String value) {
        parameters.addParameter(name, value);
    }

    public List<PolicyClassInfo> getComponents() {
        // This is a read-only view in policy order.
        return Collections.unmodifiableList(components);
    }

    /** The components with the given role, e.g. "revocationchecker". */
    public List<PolicyClassInfo> getComponents(String role) {
        // This returns a new list in policy order, empty when nothing matches. The role comparison
        // is exact and case-sensitive.
        List<PolicyClassInfo> list = new ArrayList<PolicyClassInfo>();
        for (PolicyClassInfo info : components)
            if (info.getRole().equals(role))
                list.add(info);
        return list;
    }

    public PolicyClassInfo getParameters() {
        return parameters;
    }
}
