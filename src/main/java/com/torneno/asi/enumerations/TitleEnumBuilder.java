/*
 * Builds selectable items from the user rank list fetched through the service context, and can
 * serve as a class-named item builder. Each rank becomes one item, labelled with the rank's name
 * and valued by its id as text.
 */
package com.torneno.asi.enumerations;

import com.torneno.asi.taglib.InputItem;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.personalization.UserRank;
import com.torneno.suiteapi.personalization.UserService;

import org.apache.log4j.Logger;

public class TitleEnumBuilder implements EnumerationBuilder {

    private static final String LOG_NAME = TitleEnumBuilder.class.toString();
    private static final Logger LOG = Logger.getLogger(LOG_NAME);

    public InputItem[] getItems(ServiceContext sc) {

        InputItem[] inputItems = null;
        UserService us = null;

        try {

            us = ServiceLocator.getUserService(sc);

            UserRank[] titles = us.getRankList();

            // A null rank list, or any exception while fetching or converting ranks, leaves the
            // result null; exceptions are logged.
            if (titles != null)
            {
                inputItems = new InputItem[titles.length];

                for (int i = 0; i < titles.length; i++)
                {
                    inputItems[i] = new InputItem();
                    inputItems[i].setLabel(titles[i].getName());
                    inputItems[i].setValue(titles[i].getId().toString());
                }
            }

        } catch (Exception e) {
            LOG.error(e,e);
        }

        return inputItems;
    }
}
