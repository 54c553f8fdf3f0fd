/*
 * Orders device serial strings by comparing, by name, the DeviceInfo each serial resolves to; the
 * Structure given at construction is only stored.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DeviceInfo;

import java.util.Comparator;

class ProductTypeComparator implements Comparator
{

    final Structure structure;

    ProductTypeComparator(Structure structure)
    {
        this.structure = structure;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareProductTypes((String) lhs, (String) rhs);
    }

    public int compareProductTypes(String leftKey, String rightKey)
    {
        int result = 0;
        DeviceInfo leftProd = DeviceInfo.forSerial(leftKey);
        DeviceInfo rightProd = DeviceInfo.forSerial(rightKey);
        // If either serial resolves to no DeviceInfo, the pair counts as equal, so the stable sort
        // keeps that pair in its existing order.
        if (leftProd != null && rightProd != null)
        {
            result = leftProd.compareByName(rightProd);
        }
        return result;
    }
}
