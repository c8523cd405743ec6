/*
 * Wraps one SearchObject. toString prints it inside "ClassPojo [object = ...]" and shows null when
 * no object has been set.
 */
package com.solvevio.data;

public class SearchObjectResponse
{
    private SearchObject object;

    public SearchObject getObject ()
    {
        return object;
    }

    public void setObject (SearchObject object)
    {
        this.object = object;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [object = "+object+"]";
    }
}
