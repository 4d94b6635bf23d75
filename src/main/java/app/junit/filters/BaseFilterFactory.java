/*
 * Turns a JUnit filter argument string into a list of resolved classes, then hands that list to
 * the subclass's createFilter to build the Filter.
 */
package app.junit.filters;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.FilterFactory;
import org.junit.runner.FilterFactoryParams;
import org.junit.runner.manipulation.Filter;

public abstract class BaseFilterFactory implements FilterFactory {
    @Override
    public Filter createFilter(FilterFactoryParams args) throws FilterNotCreatedException {
        try {
            String argString = args.getArgs();
            ArrayList filterTypes = new ArrayList<>();
            // Names are split on commas without trimming, so spaces around commas stay part of a
            // name; one name that cannot be resolved fails the whole filter.
            for (String arg : argString.split(",")) {
                filterTypes.add(org.junit.internal.Classes.getClass(arg, getClass()));
            }
            return createFilter(filterTypes);
        } catch (ClassNotFoundException e) {
            throw new FilterNotCreatedException(e);
        }
    }

    public abstract Filter createFilter(List classes);
}
