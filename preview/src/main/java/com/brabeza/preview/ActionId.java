/*
 * Actions handled by Actions.perform; the enum has one constant.
 */
package com.brabeza.preview;

enum ActionId
{
    RESOURCE_PREDECESSOR
}
