package com.dorbedor.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs one prepared statement with a count and the batch ids, kept in insertion order.
 */
final class StatementBatch
{
    private PreparedStatement statement;
    private int count = 0;
    private List<Integer> batchIds = new ArrayList<Integer>();
    
    /**
     * @return the statement
     */
    public final PreparedStatement getStatement()
    {
        return statement;
    }
    
    /**
     * @param statement the statement to set
     */
    public final void setStatement(PreparedStatement statement)
    {
        this.statement = statement;
    }
    
    /**
     * @return the count
     */
    public final int getCount()
    {
        return count;
    }
    
    /**
     * @param count the count to set
     */
    public final void setCount(int count)
    {
        this.count = count;
    }

    /**
     * @return the batchIds
     */
    public final int[] getBatchIds()
    {
        // Builds a new array on each call, so changing it leaves the stored ids unchanged.
        int[] array = new int[this.batchIds.size()];
        for(int i=0,n=this.batchIds.size();i<n;i++)
        {
            array[i] = this.batchIds.get(i).intValue();
        }
        return array;
    }
    
    /**
     * @param batchIds the batchIds to add
     */
    public final void addBatchIds(int[] batchIds)
    {
        // Keeps duplicates; a null array throws NullPointerException.
        for(int i : batchIds)
        {
            this.batchIds.add(i);
        }
    }
}
