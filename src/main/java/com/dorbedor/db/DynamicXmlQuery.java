/*
 * Builds SQL text and its ordered bind values from either a literal "sql:" string or a named query
 * element in an XML map resource. The constructor splits off an optional map-id prefix, then walks
 * the element's content. Text nodes go through bindParameters, which rewrites placeholders and
 * appends each bound value to params. include, case and loop elements are expanded recursively and
 * their output concatenated in document order. Values come from loop variables first, then a Map
 * parameter, then a dotted bean property path. getValues returns params in the order the markers
 * appear in the finished SQL.
 */
package com.dorbedor.db;

import com.dorbedor.bean.PropertyUtil;
import com.dorbedor.util.ArrayUtil;
import com.dorbedor.util.ObjectUtil;
import com.dorbedor.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Text;

final class DynamicXmlQuery
        extends XmlQuery
{
    /**
     * Filled only as a side effect of bindParameters while the constructor runs, including nested
     * includes and loops, so its order follows the order text is emitted; skipped case branches
     * add nothing.
     */
    private List<Object> params = new ArrayList<Object>();

    DynamicXmlQuery()
    {
        super();
    }

    public DynamicXmlQuery(DatabaseResource transaction,
                           String defaultMapId,
                           String sql,
                           Object param)
            throws Exception
    {
        // i is the colon's position inside the first word; when one is found, the text of sql
        // before it replaces defaultMapId and the text after it becomes the query text or id.
        int i = StringUtil.word(sql,
                                0,
                                ':')
                .indexOf(':');
        defaultMapId = i == -1 ? defaultMapId : sql.substring(0,
                                                              i);

        sql = i == -1 ? sql : sql.substring(i + 1);

        // The map id "sql", in any case, marks the remainder as literal SQL, bound directly
        // against param with no loop variables.
        if ("sql".equalsIgnoreCase(defaultMapId))
            setSql(bindParameters(sql,
                                  null,
                                  param));
        else
        {
            // Any other id is looked up as a map entry in the transaction's root XML, and the
            // remainder is taken as a query element id inside that map's resource.
            String root = transaction.getResourceXML();

            String xml = findMapResource(root,
                                         defaultMapId);

            setSql(buildXmlSql(xml,
                               sql,
                               param));

            transaction.debug(bundle.getMessage("DEBUG_XML_QUERY",
                                                xml,
                                                sql));
        }
    }

    private String buildXmlSql(String xml,
                               String ref,
                               Object param)
            throws Exception
    {
        Element query = findQueryElement(xml,
                                         ref);

        if (query == null)
            throw new RuntimeException("XML element("
                                       + ref
                                       + ") not exist in "
                                       + xml);

        // Optional beanType attribute: when both it and param are present, param must be an
        // instance of the named class; a null param skips the check.
        String type = query.getAttributeValue("beanType");

        if (type != null && param != null && !Class.forName(type)
                .isAssignableFrom(param.getClass()))
            throw new RuntimeException("bean type mismatch ["
                                       + type
                                       + "] in XML element("
                                       + ref
                                       + ") of "
                                       + xml);

        // Each call starts from an empty variable map, so loop variables of an including query are
        // not visible inside the query it includes.
        return buildElementSql(query,
                               new HashMap<String,Object>(),
                               param,
                               xml,
                               ref);
    }

    @SuppressWarnings("unchecked")
    private String buildElementSql(Element query,
                                   Map<String,Object> vars,
                                   Object param,
                                   String xml,
                                   String ref)
            throws Exception
    {
        List<Content> contents = query.getContent();
        StringBuilder buf = new StringBuilder();

        for (Content c : contents)
            buf.append(buildContentSql(c,
                                       vars,
                                       param,
                                       xml,
                                       ref));

        return buf.toString();
    }

    private String buildContentSql(Content c,
                                   Map<String,Object> vars,
                                   Object param,
                                   String xml,
                                   String ref)
            throws Exception
    {
        // Only text nodes are bound; whitespace and SQL between tags pass through bindParameters
        // like any other text.
        if (c instanceof Text)
            return bindParameters(((Text) c).getText(),
                                  vars,
                                  param);

        if (c instanceof Element)
        {
            Element e = (Element) c;
            String name = e.getName();

            if (name.equals("include"))
            {
                String r = e.getAttributeValue("ref");

                // Only a query including itself directly is rejected here.
                if (ref.equals(r))
                    throw new RuntimeException("can't include self(\""
                                               + r
                                               + "\") in "
                                               + xml);

                return buildXmlSql(xml,
                                   r,
                                   param);
            }

            // Only the first attribute present is tested, in the order eq, in, ne, notIn, then
            // state; the rest are ignored. For example, eq="A" ne="A" with value "A" emits the
            // body.
            if (name.equals("case"))
            {
                Object value;
                String valueText;
                String state = e.getAttributeValue("state");
                String eq = e.getAttributeValue("eq");
                String ne = e.getAttributeValue("ne");
                String in = e.getAttributeValue("in");
                String notIn = e.getAttributeValue("notIn");
                value = resolveValue(vars,
                                     param,
                                     e.getAttributeValue("property"));
                // All comparisons are string comparisons on toString, so a number 5 matches
                // eq="5".
                valueText = value == null ? null : value.toString();

                // A null value never equals eq, so the body is dropped.
                if (eq != null)
                {
                    if (eq.equals(valueText))
                        return buildElementSql(e,
                                               vars,
                                               param,
                                               xml,
                                               ref);

                    return "";
                }

                if (in != null)
                {
                    // Items are not trimmed, so "a, b" holds " b"; the sort is needed for
                    // binarySearch. A null value is in no list.
                    String[] array = in.split(",");

                    Arrays.sort(array);

                    if (valueText != null && Arrays.binarySearch(array,
                                            valueText) >= 0)
                        return buildElementSql(e,
                                               vars,
                                               param,
                                               xml,
                                               ref);

                    return "";
                }

                // A null value never equals ne, so the body is kept.
                if (ne != null)
                {
                    if (ne.equals(valueText))
                        return "";

                    return buildElementSql(e,
                                           vars,
                                           param,
                                           xml,
                                           ref);
                }

                // Split, sorted and searched like "in", untrimmed; a null value is in no list and
                // so keeps the body.
                if (notIn != null)
                {
                    String[] array = notIn.split(",");

                    Arrays.sort(array);

                    if (valueText != null && Arrays.binarySearch(array,
                                            valueText) >= 0)
                        return "";

                    return buildElementSql(e,
                                           vars,
                                           param,
                                           xml,
                                           ref);
                }

                // With no state attribute the test is notEmpty; a state value matching none of the
                // four falls through and emits nothing.
                if (state == null || state.equals("notEmpty"))
                {
                    // Only this test treats a Boolean by its value, so Boolean.FALSE counts as
                    // empty here; other values use ObjectUtil.empty.
                    boolean notEmpty = (value instanceof Boolean) ? ((Boolean) value)
                            .booleanValue()
                                                            : !ObjectUtil.empty(value);
                    if (notEmpty)
                        return buildElementSql(e,
                                               vars,
                                               param,
                                               xml,
                                               ref);

                    return "";
                }

                if (state.equals("notNull"))
                {
                    if (value != null)
                        return buildElementSql(e,
                                               vars,
                                               param,
                                               xml,
                                               ref);

                    return "";
                }

                if (state.equals("empty"))
                {
                    if (ObjectUtil.empty(value))
                        return buildElementSql(e,
                                               vars,
                                               param,
                                               xml,
                                               ref);

                    return "";
                }

                if (state.equals("null"))
                {
                    if (value == null)
                        return buildElementSql(e,
                                               vars,
                                               param,
                                               xml,
                                               ref);

                    return "";
                }
            }
            else if (name.equals("loop"))
                return expandLoop(e,
                                  vars,
                                  param,
                                  xml,
                                  ref);
        }

        // Elements other than include, case and loop, and any other content kind, produce no SQL.
        return "";
    }

    private String bindParameters(String sql,
                                  Map<String,Object> vars,
                                  Object param)
            throws Exception
    {
        // Delimiters are returned as tokens, so a quote, '#' or ':' always arrives as a token of
        // its own and the text between them as the next token.
        StringTokenizer st = new StringTokenizer(sql,
                                                 "'#:",
                                                 true);

        StringBuilder buf = new StringBuilder();
        String t;
        String p;
        String n;
        int i;
        // Toggled by each single quote, so markers inside string literals are copied untouched;
        // two adjacent quotes toggle twice and stay consistent.
        boolean quoted = false;

        while (st.hasMoreTokens())
        {
            t = st.nextToken();

            if (t.equals("'"))
            {
                buf.append(t);
                quoted = !quoted;
            }
            else if (quoted)
                buf.append(t);
            else if (t.equals(":"))
            {
                String inOut = "IN";
                p = st.nextToken();

                // A marker not followed by a letter is copied literally; for "x::int" the first
                // ':' takes ":" as p and emits "::", then "int" follows as plain text.
                if (!Character.isLetter(p.charAt(0)))
                {
                    buf.append(t)
                            .append(p);

                    continue;
                }

                i = 0;

                // Procedure.parseParameter is called repeatedly from index i; a leading IN, OUT or
                // INOUT word sets the mode and parsing continues, and the first other word is
                // taken as the parameter name.
                while (true)
                {
                    ParsedToken parsed = Procedure.parseParameter(p,
                                                                  i);

                    n = parsed.token;
                    i = parsed.index;

                    if (n.equalsIgnoreCase("OUT") || n.equalsIgnoreCase("INOUT") || n.equalsIgnoreCase("IN"))
                        inOut = n;
                    else
                    {
                        // OUT keeps the marker and its text unchanged and binds no value.
                        if (inOut.equalsIgnoreCase("OUT"))
                            buf.append(t)
                                    .append(p);
                        else if (inOut.equalsIgnoreCase("INOUT"))
                        {
                            // INOUT keeps the marker text unchanged but still binds the value.
                            buf.append(t)
                                    .append(p);

                            params.add(resolveValue(vars,
                                                    param,
                                                    n));
                        }
                        else
                        {
                            // IN, the default, replaces ":name" with "?" and keeps the text of p
                            // from the returned index; for ":id and x", if the name ends after
                            // "id", the output is "? and x" and the id value is added.
                            buf.append("?")
                                    .append(p.substring(i));

                            params.add(resolveValue(vars,
                                                    param,
                                                    n));
                        }

                        break;
                    }
                }
            }
            else if (t.equals("#"))
            {
                // A '#' marker keeps '#' and drops the name, binding its value like IN.
                p = st.nextToken();

                if (!Character.isLetter(p.charAt(0)))
                {
                    buf.append(t)
                            .append(p);

                    continue;
                }

                ParsedToken parsed = Procedure.parseParameter(p,
                                                              0);

                n = parsed.token;
                i = parsed.index;

                buf.append(t)
                        .append(p.substring(i));

                params.add(resolveValue(vars,
                                        param,
                                        n));
            }
            else
                buf.append(t);
        }

        return buf.toString();
    }

    @SuppressWarnings("unchecked")
    private String expandLoop(Element e,
                              Map<String,Object> vars,
                              Object param,
                              String xml,
                              String ref)
            throws Exception
    {
        // var names the per-item variable; property names the collection to iterate.
        String var = e.getAttributeValue("var");
        Object collection = resolveValue(vars,
                                         param,
                                         e.getAttributeValue("property"));
        // A null collection, or one that is neither an array nor a Collection (leaving the list
        // empty), yields no SQL.
        if (collection == null)
            return "";
        List<Object> list = new ArrayList<Object>();
        if(collection.getClass().isArray())
            Collections.addAll(list,ArrayUtil.toObject(collection));
        else if (collection instanceof Collection)
            list.addAll((Collection<Object>)collection);
        // Copied so the loop variable shadows outer values only inside this loop, while outer loop
        // variables stay visible to nested loops.
        Map<String,Object> map = new HashMap<String,Object>(vars);
        StringBuilder buf = new StringBuilder();

        for (Object o : list)
        {
            // The same map is reused, with var overwritten each pass; the whole body is rebuilt
            // per item, so a body ":item," over [3, 7] gives "?,?," with 3 and 7 bound, if the
            // name ends at the comma.
            map.put(var,o);

            for (Content c : (List<Content>) e.getContent())
                buf.append(buildContentSql(c,
                                       map,
                                       param,
                                       xml,
                                       ref));
        }

        return buf.toString();
    }
    
    @SuppressWarnings("unchecked")
    private static Object resolveValue(Map<String,Object> vars, Object bean, String property)
        throws Exception
    {
        // containsKey lets a loop item that is null still shadow a bean property of the same name.
        if (vars != null && vars.containsKey(property))
            return vars.get(property);

        // A Map parameter is looked up with the whole property string as the key, with no dotted
        // walk.
        if (bean instanceof Map)
            return ((Map) bean).get(property);

        Object value = null;
        // For "a.b" this calls the read method for a on the bean, then the read method for b on
        // that result; an empty path yields null.
        StringTokenizer st = new StringTokenizer(property, ".");

        // walk the dotted property path, each step reading from the previous value
        while (st.hasMoreTokens())
            bean = value = PropertyUtil.getPropertyReadMethod(bean.getClass(), st.nextToken()).invoke(bean);

        return value;
    }
    
    /**
     * @see com.dorbedor.db.QueryBase#getValues()
     */
    @Override
    public final Object[] getValues()
    {
        // Values are in the order their markers appear in the SQL built by the constructor.
        return params.toArray();
    }
}
